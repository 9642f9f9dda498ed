/*
 * Process-wide singleton that holds session state: user info, user option, token, auction house id
 * and type, and several public string fields. isLogin decides whether an action may go ahead. It
 * checks network availability and the token persisted through SPUtils, and opens the login screen
 * when either check fails.
 */
package com.pridafen.paimai.utils;

import android.content.Context;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.Option;
import com.pridafen.paimai.bean.Userinfos;
import com.pridafen.paimai.bean.zUserinfos;

import java.util.ArrayList;
import java.util.List;

/**
 * A global information center.
 */
public class App {
    public Userinfos userInfos;//用户信息

    public zUserinfos zUserInfos;//用户全部信息
    public Option userOption;//用户选项
    /**
     * isLogin ignores this field and reads the token saved through SPUtils instead.
     */
    public String token = null;
    public String paimaichang_id = null;//拍卖场id
    public String paimaichang_type = null;//拍卖场类型
    private volatile static App app;
    private List<Integer> multiList = new ArrayList<>();
    private App() {
    }

    /**
     * 单例模式，获取instance实例
     *
     * @return
     */
    public static App getInstance() {
        // Because app is volatile, the unlocked first check sees either null or a fully built
        // instance. The second check inside the lock keeps two threads from both creating one.
        if (app == null) {
            synchronized (App.class) {
                if (app == null) {
                    app = new App();
                }
            }
        }
        return app;
    }

    public String account() {
        // Returns an empty string, not null, when no user info is set.
        return userInfos != null ? userInfos.account : "";
    }

    /**
     * 是否登录
     *
     * @param target 跳转Activity
     * @return 未登录或网络不可用：false
     */
    public boolean isLogin(Context target) {
        // Network is checked before the token, so being offline sends the user to login even when
        // a token is stored.
        if (!Utils.isNetworkAvailable()) {
            T.showShort(R.string.network_un_available);//网络不可用
            Activities.startLogin(target);
            return false;
        }
        String token = String.valueOf(SPUtils.get("token", ""));
        if (token == null || token.equals("") || token.isEmpty()) {
            Activities.startLogin(target);
            return false;
        }
        return true;
    }

    public String service_tel;
    public String yinsi = null;
    public String fuwu = null;
    public String guize = null;
    public String baozhengjin = null;
    public String hetong = null;
    public String xianzhi = null;
    public String zhiliang = null;

    public List<Integer> getMultiList() {
        return multiList;
    }

    /**
     * 预加载
     */
    public void prefetch() {
        multiList = getMultiList();
    }
    private String mSurplus_value;
    private String mIf_allow_up;

    public String getLoss_credit() {
        return mLoss_credit;
    }

    private String mLoss_credit;

    public String getIf_allow_up() {
        return mIf_allow_up;
    }

    public String getSurplus_value() {
        return mSurplus_value;
    }
}
