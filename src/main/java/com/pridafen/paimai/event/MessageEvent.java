/*
 * Generic message pairing an int code in what with an optional payload in obj; both fields are
 * public and can be changed after construction.
 */
package com.pridafen.paimai.event;

public class MessageEvent {

    public static final int TYPE_MAIN_TRADE_SIMULATION = 1;
    public static final int TYPE_FIX_NICKNAME_SUCCESS = 2;
    public static final int TYPE_ADD_MY_CHOOSE_SUCCESS = 3;
    public static final int TYPE_CREATE_STRATEGY_SUCCESS = 4;
    public static final int TYPE_POLL_STOCKINDEX = 5;//定时获取指数
    public static final int TYPE_USERINFO_UPDATED = 6;//用户信息更新了
    public static final int GO_MAIN = 7;//返回首页

    /**
     * Codes 1 to 7 are named below; LoginEvent uses 0 and LoginOutEvent uses -1.
     */
    public int what;
    public Object obj;

    public MessageEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

}
