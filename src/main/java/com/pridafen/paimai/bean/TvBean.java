package com.pridafen.paimai.bean;

/**
 * A title and value pair.
 */
public class TvBean {
    private String title;
    private String value;

    public TvBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
