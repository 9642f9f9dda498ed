package com.pridafen.paimai.bean;

/**
 * The message and data of a reply, parsed by Gson.
 */
public class Resp<T> {
    public String msg;
    public T data;
}
