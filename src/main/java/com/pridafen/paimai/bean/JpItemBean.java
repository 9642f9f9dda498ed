package com.pridafen.paimai.bean;

/**
 * A consignment entry with its shop.
 */
public class JpItemBean {
    private int id;
    private String shop_head;
    private String shop_name;
    private String goods_img;
    private String goods_name;
    private String status_name;
    private String create_time;
    private int count;

    public int getId() {
        return id;
    }

    public String getShop_head() {
        return shop_head;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getCount() {
        return count;
    }
}
