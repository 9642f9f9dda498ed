package com.pridafen.paimai.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Full screen: the system status bar is hidden over this activity's window.
     */
    public static void HideSystemStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
