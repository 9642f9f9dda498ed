package com.pridafen.paimai.bean;

/**
 * A category with its id and name.
 */
public class FenleiBean {
    private int id;
    private String name;

    public FenleiBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
