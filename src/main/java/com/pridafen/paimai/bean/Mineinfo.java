package com.pridafen.paimai.bean;

/**
 * The user's profile.
 */
public class Mineinfo {
    private String head;
    private String nick_name;
    private String mobile;
    private String parent_invite_code;
    private int idcard_check;
    private String bank_name;
    private String bank_number;
    private String bank_address;

    public String getHead() {
        return head;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getParent_invite_code() {
        return parent_invite_code;
    }

    public int getIdcard_check() {
        return idcard_check;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_number() {
        return bank_number;
    }

    public String getBank_address() {
        return bank_address;
    }
}
