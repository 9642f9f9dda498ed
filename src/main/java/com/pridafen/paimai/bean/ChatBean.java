package com.pridafen.paimai.bean;

/**
 * A line of the live-room chat.
 */
public class ChatBean {
    private String avatar;
    private String itsme;
    private String msg_type;
    private String name;
    private String text;
    private String user_type;

    public ChatBean(String avatar, String itsme, String msg_type, String name, String text, String user_type) {
        this.avatar = avatar;
        this.itsme = itsme;
        this.msg_type = msg_type;
        this.name = name;
        this.text = text;
        this.user_type = user_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getItsme() {
        return itsme;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getUser_type() {
        return user_type;
    }
}
