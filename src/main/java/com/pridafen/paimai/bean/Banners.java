package com.pridafen.paimai.bean;

/**
 * A banner or activity entry, parsed by fastjson from the banners and activity_rows lists.
 */
public class Banners {
    private int action_type;
    private String name;
    private String image;
    private String action_value;

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction_value() {
        return action_value;
    }

    public void setAction_value(String action_value) {
        this.action_value = action_value;
    }
}
