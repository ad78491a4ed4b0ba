/*
 * Pulls the query part out of a URL and splits it into a key/value map; parseQueryParams builds on
 * getQueryString.
 */
package com.fennovel.hddparent.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求工具类
 */
public class CRequest {
    //Url获取请求参数
    public static String getQueryString(String url) {
        //去掉参数的前面和后面空格，并且以?分成两段
        String[] parts = url.trim().split("[?]");
        //判断是否有参数
        if (url.trim().length() > 1 && parts.length > 1) {
            //后一段是否不为空
            if (parts[1] != null) {
                return parts[1];
            }
        }

        return null;
    }
    //以Map输出参数
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<String, String>();

        String query = getQueryString(url);
        //如果为空
        if (query == null) {
            return params;
        }

        for (String param : query.split("[&]")) {
            // "k=v=w" maps k to v, and a lone "k" maps to "". An empty piece from "&&" is skipped,
            // and a repeated key keeps its last value.
            String[] pair = param.split("[=]");

            if (pair.length>1) {
                params.put(pair[0], pair[1]);
            } else {
                if(!pair[0].isEmpty()) {
                    params.put(pair[0], "");
                }
            }
        }
        return params;
    }
}
