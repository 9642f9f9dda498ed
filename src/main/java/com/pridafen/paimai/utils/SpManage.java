/*
 * Mirrors each setting and the user's profile in two places: the App instance's fields, for
 * immediate reads, and SPUtils, for the next run. Each put method writes both. loadToApp() copies
 * the stored strings back into App, so it is meant to run before the screens read those fields.
 * The user profile is stored as Gson JSON and parsed back with JsonUtils.
 */
package com.pridafen.paimai.utils;

import com.google.gson.Gson;
import com.pridafen.paimai.bean.zUserinfos;

/**
 * Keeps the server's settings and the user's data both where the screens read them (App) and in
 * storage, so they survive a restart.
 */
public class SpManage {

    private static final String KEY_KEFU = "service_tel";
    private static final String KEY_YINSI = "yinsi";
    private static final String KEY_FUWU = "fuwu";
    private static final String KEY_GUIZE = "guize";
    private static final String KEY_BAOZHENGJIN = "baozhengjin";
    private static final String KEY_HETONG = "hetong";
    private static final String KEY_XIANZHI = "xianzhi";
    private static final String KEY_ZHILIANG = "zhiliang";
    private static final String KEY_USER_INFO = "zUserInfo";

    /**
     * volatile lets the double-checked locking in getInstance hand out a fully built instance,
     * created only once.
     */
    private volatile static SpManage instance;

    private SpManage() {
    }

    public static SpManage getInstance() {
        if (instance == null) {
            synchronized (SpManage.class) {
                if (instance == null) {
                    instance = new SpManage();
                }
            }
        }
        return instance;
    }

    /**
     * Fills App with what the last run stored.
     */
    public void loadToApp() {
        App app = App.getInstance();
        app.service_tel = read(KEY_KEFU);
        app.yinsi = read(KEY_YINSI);
        app.fuwu = read(KEY_FUWU);
        app.guize = read(KEY_GUIZE);
        app.baozhengjin = read(KEY_BAOZHENGJIN);
        app.hetong = read(KEY_HETONG);
        app.xianzhi = read(KEY_XIANZHI);
        app.zhiliang = read(KEY_ZHILIANG);
        // A missing or unparsable stored value leaves zUserInfos null.
        app.zUserInfos = JsonUtils.parseJson(read(KEY_USER_INFO), zUserinfos.class);
    }

    private static String read(String key) {
        // The null default routes to getString, so each key must have been stored as a String.
        return (String) SPUtils.get(key, null);
    }

    /** 客服热线 */
    public void putKefu(String serviceTel) {
        App.getInstance().service_tel = serviceTel;
        SPUtils.put(KEY_KEFU, serviceTel);
    }

    /** 隐私政策 */
    public void putYishi(String yinsi) {
        App.getInstance().yinsi = yinsi;
        SPUtils.put(KEY_YINSI, yinsi);
    }

    /** 服务协议 */
    public void putFuwu(String fuwu) {
        App.getInstance().fuwu = fuwu;
        SPUtils.put(KEY_FUWU, fuwu);
    }

    /** 规则 */
    public void putGuizhe(String guize) {
        App.getInstance().guize = guize;
        SPUtils.put(KEY_GUIZE, guize);
    }

    /** 保证金协议 */
    public void putBaozhengjin(String baozhengjin) {
        App.getInstance().baozhengjin = baozhengjin;
        SPUtils.put(KEY_BAOZHENGJIN, baozhengjin);
    }

    /** 交易合同 */
    public void putHetong(String hetong) {
        App.getInstance().hetong = hetong;
        SPUtils.put(KEY_HETONG, hetong);
    }

    /** 限制协议 */
    public void putXianzhi(String xianzhi) {
        App.getInstance().xianzhi = xianzhi;
        SPUtils.put(KEY_XIANZHI, xianzhi);
    }

    /** 质量承诺 */
    public void putZhiliang(String zhiliang) {
        App.getInstance().zhiliang = zhiliang;
        SPUtils.put(KEY_ZHILIANG, zhiliang);
    }

    /**
     * The token App.isLogin and the chat socket read.
     */
    public void putToken(String token) {
        // The token is stored under the literal key "token".
        App.getInstance().token = token;
        SPUtils.put("token", token);
    }

    public void putzUserInfo(zUserinfos userInfos) {
        App.getInstance().zUserInfos = userInfos;
        // Gson writes a null profile as the text "null", which parses back to null.
        SPUtils.put(KEY_USER_INFO, new Gson().toJson(userInfos));
    }
}
