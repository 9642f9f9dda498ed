package com.pridafen.paimai.bean;

/**
 * A goods row of the live room.
 */
public class LivechatGoods {
    private int type;
    private int id;
    private String title;
    private String image;
    private double price;
    private int integral;
    private int status;
    private String timeStr;
    private int is_del;
    private int is_vip;
    private int offerCount;

    public LivechatGoods(int type, int id, String title, String image, double price, int integral, int status, String timeStr, int is_del, int is_vip, int offerCount) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.image = image;
        this.price = price;
        this.integral = integral;
        this.status = status;
        this.timeStr = timeStr;
        this.is_del = is_del;
        this.is_vip = is_vip;
        this.offerCount = offerCount;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public String getTimeStr() {
        return timeStr;
    }
}
