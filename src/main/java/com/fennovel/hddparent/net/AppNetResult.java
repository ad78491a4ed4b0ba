package com.fennovel.hddparent.net;

/**
 * 接口返回的外层结构 {code, msg, data}
 */
public class AppNetResult {
    public int code;
    public String msg;
    public Object data;

    public AppNetResult() {
    }
}
