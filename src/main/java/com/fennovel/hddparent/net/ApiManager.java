/*
 * Holds one shared set of Retrofit service proxies built from the AppReq contract: mainReq on a
 * switchable base URL, and wwwReq and apkReq on fixed hosts. useDefaultServer and useBackupServer
 * rewrite baseUrl and rebuild mainReq, and isBackupServer reads baseUrl back to tell which server
 * is active.
 */
package com.fennovel.hddparent.net;

import android.text.TextUtils;

import com.fennovel.network.Api;

/**
 * @Function 云端接口请求接口管理者
 */

public class ApiManager {

    public static ApiManager instance;

    public ApiManager() {
        if (null == mainReq) {
            mainReq = Api.getInstance().createService(baseUrl, AppReq.class);
            wwwReq = Api.getInstance().createService("http://www.edu.service.example/", AppReq.class);
            apkReq = Api.getInstance().createService("http://apk.md.service.example:8088/", AppReq.class);
        }
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Field initializers run before the constructor body, so baseUrl is already set when the
     * constructor builds mainReq from it, even though it is declared further down.
     */
    public String baseUrl = "http://roundrobin.edu.service.example:8890/";

    public void useDefaultServer() {
        if (!TextUtils.equals(baseUrl, "http://roundrobin.edu.service.example:8890/")) {
            baseUrl = "http://roundrobin.edu.service.example:8890/";
        }
        // Any proxy a caller got from getMainReq before a switch still targets the old server, so
        // callers must fetch it again afterwards.
        mainReq = Api.getInstance().createService(baseUrl, AppReq.class);
    }

    public void useBackupServer() {
        if (!TextUtils.equals(baseUrl, "http://203.0.113.10:805")) {
            baseUrl = "http://203.0.113.10:805";
        }
        mainReq = Api.getInstance().createService(baseUrl, AppReq.class);
    }

    public AppReq mainReq;

    public String downloadBaseUrl = "http://apk.md.service.example:8088/tiho/apk/api/download/";//下载服务地址

    public AppReq wwwReq;

    public AppReq apkReq;

    public String getDownloadUrl() {
        // server.url 设置时下载也改发到该地址（okdownload 不经过 OkHttp 的拦截器）
        String server = System.getProperty("server.url");
        return TextUtils.isEmpty(server) ? downloadBaseUrl : downloadBaseUrl.replaceFirst("^\\w+://[^/]+", server);
    }

    public AppReq getMainReq() {
        return mainReq;
    }

    public AppReq getWwwReq() {
        return wwwReq;
    }

    public AppReq getApkReq() {
        return apkReq;
    }

    public boolean isBackupServer() {
        return TextUtils.equals(baseUrl, "http://203.0.113.10:805");
    }
}
