/*
 * Builds the common request parameters sent with API calls and signs them. getPopParams gathers
 * client, device, time and user fields into a new map. addPopParams takes that map, derives a
 * token from it and the user's stored token through TokenManger, and adds the result under
 * "token". It then logs the parameters with the token value masked.
 */
package com.cyrevel.hcpapplication.http.request;

import android.os.Build;
import android.util.Log;

import com.cyrevel.hcpapplication.MyApp;
import com.cyrevel.hcpapplication.manager.TokenManger;
import com.cyrevel.hcpapplication.utils.DateUtils;
import com.cyrevel.hcpapplication.utils.ShareUtils;
import com.cyrevel.hcpapplication.utils.VersionUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class PopParamsUtils {
    public static HashMap<String, String> getPopParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        String userId = ShareUtils.getUserBean().getUserId();
        hashMap.put("appType", "android");
        hashMap.put("clientVersion", VersionUtils.getVersion(MyApp.getInstance()));
        hashMap.put("systemVersion", Build.VERSION.SDK_INT + "");
        hashMap.put("clientPackage", MyApp.getInstance().getPackageName());
        hashMap.put("accessKey", "YOUR_ACCESS_KEY");
        hashMap.put("deviceId", ShareUtils.getDeviceId());
        // Local time at one-second precision, so two calls within the same second carry the same
        // value.
        hashMap.put("rdmTime", DateUtils.getDateStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        hashMap.put("operatorId", userId);
        return hashMap;
    }

    public static HashMap<String, String> addPopParams() {
        HashMap<String, String> params = getPopParams();
        StringBuilder signParameter = new StringBuilder();
        if (params != null && params.size() > 0) {
            Set<String> strings = params.keySet();
            // HashMap iteration order is unspecified, so the logged pairs may not follow insertion
            // order; this string feeds only the log line.
            for (String key : strings) {
                String signStr = params.get(key);
                signParameter.append("&");
                signParameter.append(key);
                signParameter.append("=");
                signParameter.append(signStr);
            }
        }

        // The token is derived before "token" is put into the map, so it covers only the eight
        // fields from getPopParams.
        String signStr = TokenManger.createToken(params, ShareUtils.getToken(ShareUtils.getUserBean().getUserId()));

        // the token itself is masked so it never reaches the log
        signParameter.append("&");
        signParameter.append("token");
        signParameter.append("=");
        signParameter.append("***");
        params.put("token", signStr);

        Log.i("test", "addPopParams: " + signParameter.toString());
        return params;
    }
}
