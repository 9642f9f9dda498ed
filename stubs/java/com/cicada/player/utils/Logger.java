// Stand-in for the Aliyun player SDK's log switch (com.cicada.player.utils.Logger): the stand-in
// player writes no log, so the settings are taken and have no effect.
package com.cicada.player.utils;

import android.content.Context;

public class Logger {
    public enum LogLevel { AF_LOG_LEVEL_TRACE }

    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance(Context context) {
        return INSTANCE;
    }

    public void enableConsoleLog(boolean enable) {
    }

    public void setLogLevel(LogLevel level) {
    }
}
