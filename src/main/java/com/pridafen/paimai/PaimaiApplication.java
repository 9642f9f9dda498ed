package com.pridafen.paimai;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.hjq.toast.ToastUtils;
import com.pridafen.paimai.utils.SpManage;

/**
 * Sets up what the rest of the app takes for granted: Fresco for the drawee views, and one
 * application Context for the static utils (SPUtils storage, T's toasts, Utils' network check) and
 * ToastUtils.
 */
public class PaimaiApplication extends Application {

    private static PaimaiApplication instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        ToastUtils.init(this);
        // The links and hotline saved by the last systemPush are readable before this start's
        // response arrives.
        SpManage.getInstance().loadToApp();
    }
}
