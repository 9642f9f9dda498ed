package com.pridafen.paimai.bean;

/**
 * A time slot with the sessions left.
 */
public class RiqiBean {
    private String time;
    private int count;

    public String getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }
}
