package com.pridafen.paimai.bean;

/**
 * A gift someone sent, as shown in the gift animation.
 */
public class GiftMsgBean {
    private String avatar;
    private String nick_name;
    private String title;
    private String icon_url;
    private int number;
    private String code;
    private int gift_id;

    public GiftMsgBean(String avatar, String nick_name, String title, String icon_url, int number, String code, int gift_id) {
        this.avatar = avatar;
        this.nick_name = nick_name;
        this.title = title;
        this.icon_url = icon_url;
        this.number = number;
        this.code = code;
        this.gift_id = gift_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getCode() {
        return code;
    }

    public int getGift_id() {
        return gift_id;
    }
}
