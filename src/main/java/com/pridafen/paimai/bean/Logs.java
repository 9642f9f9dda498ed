package com.pridafen.paimai.bean;

/**
 * A line of the account log.
 */
public class Logs {
    private String name;
    private String value;
    private String time;
    private int status;
    private String error_msg;

    public Logs(String name, String value, String time, int status, String error_msg) {
        this.name = name;
        this.value = value;
        this.time = time;
        this.status = status;
        this.error_msg = error_msg;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getError_msg() {
        return error_msg;
    }
}
