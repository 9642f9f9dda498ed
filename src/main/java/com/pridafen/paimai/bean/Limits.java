package com.pridafen.paimai.bean;

/**
 * A rule title.
 */
public class Limits {
    private String title;

    public String getTitle() {
        return title;
    }
}
