package com.pridafen.paimai.liveutils;

import android.os.Build;

/**
 * Meizu's Flyme OS, which names itself in the build display id.
 */
public class MEIZU {

    public static boolean isMeizuFlymeOS() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
