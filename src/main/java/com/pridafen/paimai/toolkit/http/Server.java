/*
 * Picks the base URL for server calls. init chooses the debug or release profile. getApi returns
 * that profile's URL unless the paimai.api system property overrides it. The static block gives
 * both profiles the same URL.
 */
package com.pridafen.paimai.toolkit.http;

public class Server {
    private static final Server RELEASE = new Server();
    private static final Server DEBUG = new Server();
    /**
     * volatile makes a profile switch by init on one thread visible to getApi callers on others.
     */
    private volatile static Server CURRENT = RELEASE;
    private String api;

    static {
        DEBUG.api = "https://api.auction-house.example/";
        RELEASE.api = "https://api.auction-house.example/";
    }

    public static void init(boolean debug) {
        CURRENT = debug ? DEBUG : RELEASE;
    }

    public static String getApi() {
        return getApi(CURRENT.api);
    }

    /** The base URL the paimai.api setting gives, or fallback when it is unset. */
    public static String getApi(String fallback) {
        return System.getProperty("paimai.api", fallback);
    }
}
