package com.pridafen.paimai.bean;

/**
 * The logged-in user's account and token.
 */
public class Userinfos {
    public String account;
    public String token;
}
