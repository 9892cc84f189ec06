package com.cyrevel.hcpapplication.http;

import com.cyrevel.hcpapplication.utils.PackageUtils;

public class RetrofitConfig {
    public static String BaseUrl = "";
    public static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
    public static String UPLOAD_URL = "";

    static {
        if (PackageUtils.isTestRelease()) {
            //测试服务器
            BaseUrl = "https://203.0.113.10/assessment-mobile/";
            BaseUrl = "https://php.example/assessment-mobile/";
            //正式服务器
            BaseUrl = "https://mooc.example/assessment-mobile/";
            UPLOAD_URL = BaseUrl+"file/upload";
        } else {
            //正式服务器
            BaseUrl = "https://mooc.example/assessment-mobile/";
            UPLOAD_URL = BaseUrl+"file/upload";
        }
        // A run on a development machine points the app at its own server by this setting.
        BaseUrl = System.getProperty("hcp.baseUrl", BaseUrl);
    }

}
