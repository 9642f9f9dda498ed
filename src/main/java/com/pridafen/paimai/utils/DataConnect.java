package com.pridafen.paimai.utils;

/**
 *     数据地址链接
 */

public class DataConnect {

    //数据本地地址
    public static final String Address_Local = "http://api.market-data.example/index/index/";
    //H5地址
    public static final String Address_H5 = "http://m.market-data.example/";
    //分时k线地址
    public static final String MinuteLine_URL = "http://api.market-data.example/index/index/minhour/";

    //资讯地址
    public static final String NewsInfo_URL = "http://admin.market-data.example/index/newsdetail/newsdetail/";
    //搜索
    public static final String Search_stock = "http://api.market-data.example/index/index/api/search_stock";
    // 资讯后台管理地址
    public static final String Address_LocalInfo = "http://admin.market-data.example/";

    //K日线地址
    public static final String K_day_URI = "http://api.market-data.example/index/index/kday/";
    //K周数地址
    public static final String K_zhou_URI = "http://api.market-data.example/index/index/Kweek/";
    //K月线地址
    public static final String K_yue_URI = "http://api.market-data.example/index/index/Kmonth/";
}
