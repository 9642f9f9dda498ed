package com.pridafen.paimai.bean;

/**
 * The data of a reply, parsed by Gson.
 */
public class Response<T> {
    public T data;
}
