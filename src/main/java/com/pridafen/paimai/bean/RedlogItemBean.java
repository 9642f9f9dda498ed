package com.pridafen.paimai.bean;

/**
 * One taker of a red envelope.
 */
public class RedlogItemBean {
    private String amount;
    private String avatar;
    private String nick_name;
    private boolean itsme;

    public RedlogItemBean(String amount, String avatar, String nick_name, boolean itsme) {
        this.amount = amount;
        this.avatar = avatar;
        this.nick_name = nick_name;
        this.itsme = itsme;
    }

    public String getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public boolean isItsme() {
        return itsme;
    }
}
