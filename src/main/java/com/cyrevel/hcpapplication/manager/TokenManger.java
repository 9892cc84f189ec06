/*
 * Builds a request signature: the parameter map plus a token entry are sorted by key, joined as
 * key-value pairs and hashed with MD5, and the middle of that hash is returned.
 */
package com.cyrevel.hcpapplication.manager;

import android.text.TextUtils;

import com.cyrevel.hcpapplication.utils.MD5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class TokenManger {
    private static final String TAG = "TokenManger";

    /**
     *
     * @param paramsHashMap 请求参数的key和value,不含token参数,token会另外加入并一起按key排序
     * @param token 参与签名的token
     * @return md5结果去掉首尾各8位后的字符串,paramsHashMap为null时返回null
     */
    public static String createToken(HashMap<String, String> paramsHashMap, String token) {
        String tokenTemp = null;
        if (paramsHashMap != null) {
            ArrayList<String> keyList = new ArrayList<>();
            // The token joins the key list so it sorts in with the other keys; if the map also
            // holds a "token" key, both entries take the token argument.
            keyList.add("token");
            Set<String> strings = paramsHashMap.keySet();
            keyList.addAll(strings);
            Collections.sort(keyList);
            StringBuilder stringBuilder = new StringBuilder();
            String value;
            for (String key : keyList) {
                if (TextUtils.equals(key, "token")) {
                    value = token;
                } else {
                    value = paramsHashMap.get(key);
                }
                // Pairs are joined with no separators, so {b=2, a=1} with token t gives
                // "a1b2tokent".
                stringBuilder.append(key);
                stringBuilder.append(value);
            }
            String tempKey = stringBuilder.toString();
            String md5Code = MD5Utils.getMD5Code(tempKey);
            // If the digest is 32 characters long, this keeps characters 8 through 23, sixteen in
            // all.
            tokenTemp = md5Code.substring(8, md5Code.length() - 8);
        }

        return tokenTemp;
    }


}
