package com.pridafen.paimai.bean;

/**
 * A grid entry with an icon and a name.
 */
public class Childs {
    private String image;
    private String name;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
