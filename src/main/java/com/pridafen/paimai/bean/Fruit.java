package com.pridafen.paimai.bean;

/**
 * A header line of the integral shop: title, text and tips.
 */
public class Fruit {
    private String title;
    private String text;
    private String tips;

    public Fruit(String title, String text, String tips) {
        this.title = title;
        this.text = text;
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTips() {
        return tips;
    }
}
