/*
 * Checks SecurityUtil's request signing and MD5 helper against fixed digests.
 */
package com.fennovel.hddparent.tools.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** 请求签名：键排序后 key+value 拼接，前后加 APIKEY，MD5 转大写 */
public class SecurityUtilTest {

    @Test
    public void signParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ver", "1");
        params.put("method", "queryBindEquipmentList");
        params.put("token", "abc123");
        // MD5("YOUR_SIGN_KEY" + "methodqueryBindEquipmentListtokenabc123ver1" + "YOUR_SIGN_KEY")
        assertEquals("3606D78B6A62F1C9CA2DDAEE8FFAE185", SecurityUtil.signParams(params));

        // Insertion order is b then a; the digest depends on keys being sorted, not on map order.
        Map<String, String> reversed = new HashMap<>();
        reversed.put("b", "2");
        reversed.put("a", "1");
        assertEquals("8DE9375E994E98D3A8BD89406053467A", SecurityUtil.signParams(reversed));

        // An empty map gives an empty string rather than a digest.
        assertEquals("", SecurityUtil.signParams(new HashMap<>()));
        // MD5 returns lowercase hex, while signParams returns uppercase.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtil.MD5("abc"));
    }
}
