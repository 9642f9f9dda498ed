package com.pridafen.paimai.bean;

import java.util.List;

/**
 * The integral log.
 */
public class JifenBean {
    private List<Logs> logs;

    public List<Logs> getLogs() {
        return logs;
    }

    public static class Logs {
        private String name;
        private String time;
        private String value;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getValue() {
            return value;
        }
    }

}
