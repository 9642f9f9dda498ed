// Stand-in for cn.finalteam.rxgalleryfinal.utils.Logger: debug lines to logcat.
package cn.finalteam.rxgalleryfinal.utils;

import android.util.Log;

public class Logger {
    public static void d(String value) {
        Log.d("Logger", value);
    }
}
