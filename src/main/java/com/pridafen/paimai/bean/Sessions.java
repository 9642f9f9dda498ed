package com.pridafen.paimai.bean;

/**
 * An auction session.
 */
public class Sessions {
    private int id;
    private int type;
    private String status_name;
    private String timeStr;
    private double last_price;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public double getLast_price() {
        return last_price;
    }
}
