package com.pridafen.paimai.bean;

/**
 * A red envelope of the live room; status is New, Opened or Done.
 */
public class RedInfo {
    private int redenvelope_id;
    private int expires_at;
    private String amount;
    private String avatar;
    private String nick_name;
    private String status;

    public RedInfo(int redenvelope_id, int expires_at, String amount, String avatar, String nick_name, String status) {
        this.redenvelope_id = redenvelope_id;
        this.expires_at = expires_at;
        this.amount = amount;
        this.avatar = avatar;
        this.nick_name = nick_name;
        this.status = status;
    }

    public int getRedenvelope_id() {
        return redenvelope_id;
    }

    public void setRedenvelope_id(int redenvelope_id) {
        this.redenvelope_id = redenvelope_id;
    }

    public int getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(int expires_at) {
        this.expires_at = expires_at;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
