package com.pridafen.paimai.bean;

import java.util.List;

/**
 * The delivery track.
 */
public class WuliuBean {
    private List<Logs> logs;

    public List<Logs> getLogs() {
        return logs;
    }

    public static class Logs {
        private String time;
        private String content;

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }

}
