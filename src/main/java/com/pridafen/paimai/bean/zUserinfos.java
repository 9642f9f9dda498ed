package com.pridafen.paimai.bean;

/**
 * The user's details shown on the mine tab, parsed by Gson.
 */
public class zUserinfos {
    public String account;
    public int integral;
    public String fans_total;
    public int fans_count;
    public String invite_code;
    public String show_name;
    public String head;
    private Orders orders;

    public Orders getOrders() {
        return orders;
    }

    /**
     * Counts of orders waiting to be paid, shipped and received.
     */
    public static class Orders {
        public int unPay;
        public int unDeliver;
        public int unReceive;
    }
}
