package com.pridafen.paimai.bean;

import java.util.List;

/**
 * The home-page reply, parsed by Gson.
 */
public class BannerVo {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public List<Banners> banners;
        public List<Modules> modules;
        public List<NoticeVo> rows;
        public List<String> notices;
        public List<News> news;
    }
}
