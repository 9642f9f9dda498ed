package com.pridafen.paimai.bean;

/**
 * A consigned goods entry.
 */
public class WtItem {
    private int order_id;
    private String goods_sn;
    private int goods_id;
    private int goods_type;
    private String goods_name;
    private String goods_img;
    private int price;
    private int status;
    private String create_time;

    public WtItem(int order_id, String goods_sn, int goods_id, int goods_type, String goods_name, String goods_img, int price, int status, String create_time) {
        this.order_id = order_id;
        this.goods_sn = goods_sn;
        this.goods_id = goods_id;
        this.goods_type = goods_type;
        this.goods_name = goods_name;
        this.goods_img = goods_img;
        this.price = price;
        this.status = status;
        this.create_time = create_time;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
