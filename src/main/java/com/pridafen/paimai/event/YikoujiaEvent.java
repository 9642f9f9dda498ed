/*
 * Mutable holder for three values, goods_id, dzid and ly, all set together by the constructor,
 * each readable and replaceable through its own getter and setter.
 */
package com.pridafen.paimai.event;

public class YikoujiaEvent {
    private int goods_id;
    private int dzid;
    private String ly;

    public YikoujiaEvent(int goods_id, int dzid, String ly) {
        this.goods_id = goods_id;
        this.dzid = dzid;
        this.ly = ly;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getDzid() {
        return dzid;
    }

    public void setDzid(int dzid) {
        this.dzid = dzid;
    }

    public String getLy() {
        return ly;
    }

    public void setLy(String ly) {
        this.ly = ly;
    }
}
