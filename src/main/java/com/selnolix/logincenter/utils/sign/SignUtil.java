package com.selnolix.logincenter.utils.sign;

import com.selnolix.logincenter.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signature of a loyalty request: the parameters sorted by name, joined as name=value&..., then
 * (when an app key is given) "&key=" and the key, then the salt, MD5, upper case.
 */
public class SignUtil {

    public static String doSign(Map<String, String> params) {
        return doSign(params, "", "");
    }

    public static String doSign(Map<String, String> params, String appKey, String salt) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (appKey != null && !appKey.isEmpty()) {
            text.append("&key=").append(appKey);
        }
        if (salt != null) {
            text.append(salt);
        }
        return MD5Util.MD5Encode(text.toString()).toUpperCase();
    }
}
