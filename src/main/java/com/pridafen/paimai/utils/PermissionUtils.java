package com.pridafen.paimai.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

/**
 * Whether this app may draw floating windows over other apps.
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        // Before 6.0 the permission is an app op, which ROMs such as MIUI let the user turn off.
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return manager.checkOpNoThrow(AppOpsManager.OP_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
