package com.pridafen.paimai.bean;

/**
 * An order that may be bought back.
 */
public class OrderBean {
    private int id;
    private String order_sn;
    private String goods_name;
    private String goods_img;
    private int price;
    private int integral;
    private int down_timer;
    private int status;
    private int is_buyback;
    private double buyback_price;
    private String buyback_msg;

    public OrderBean(int id, String order_sn, String goods_name, String goods_img, int price, int integral, int down_timer, int status, int is_buyback, double buyback_price, String buyback_msg) {
        this.id = id;
        this.order_sn = order_sn;
        this.goods_name = goods_name;
        this.goods_img = goods_img;
        this.price = price;
        this.integral = integral;
        this.down_timer = down_timer;
        this.status = status;
        this.is_buyback = is_buyback;
        this.buyback_price = buyback_price;
        this.buyback_msg = buyback_msg;
    }

    public int getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_buyback() {
        return is_buyback;
    }

    public double getBuyback_price() {
        return buyback_price;
    }

    public String getBuyback_msg() {
        return buyback_msg;
    }
}
