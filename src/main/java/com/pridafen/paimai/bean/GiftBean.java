package com.pridafen.paimai.bean;

/**
 * A gift the viewer can send.
 */
public class GiftBean {
    private int gift_id;
    private String amount;
    private String title;
    private String icon_url;

    public GiftBean(int gift_id, String amount, String title, String icon_url) {
        this.gift_id = gift_id;
        this.amount = amount;
        this.title = title;
        this.icon_url = icon_url;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
