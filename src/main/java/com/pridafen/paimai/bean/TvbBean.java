package com.pridafen.paimai.bean;

/**
 * A title and value pair whose value can be copied.
 */
public class TvbBean {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
