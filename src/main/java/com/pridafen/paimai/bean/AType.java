package com.pridafen.paimai.bean;

/**
 * A selectable tab entry; chick marks the checked one.
 */
public class AType {
    private int id;
    private String name;
    private boolean chick;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChick() {
        return chick;
    }

    public void setChick(boolean chick) {
        this.chick = chick;
    }
}
