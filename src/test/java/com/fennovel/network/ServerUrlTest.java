/*
 * Sends real calls through Api's shared OkHttp client to two loopback servers started once for the
 * class, then checks the paths each server recorded. The one test first sends with server.url set,
 * then clears the property for a single call and restores it in finally, so both cases are checked
 * against the same servers and request lists.
 */
package com.fennovel.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/** server.url 设置时，应用的 HTTP 客户端把每个请求发到该地址，路径与参数不变；未设置时地址不变 */
@RunWith(RobolectricTestRunner.class)
public class ServerUrlTest {

    private static LoopbackServer original;
    private static LoopbackServer target;

    @BeforeClass
    public static void startServers() throws IOException {
        original = new LoopbackServer().start();
        // 后启动的服务成为 server.url
        target = new LoopbackServer().start();
    }

    @AfterClass
    public static void stopServers() {
        target.stop();
        original.stop();
    }

    private static void get(String url) throws IOException {
        // The try-with-resources closes each response, and any status other than 200 fails the
        // test.
        try (Response response = Api.getInstance().okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
        }
    }

    @Test
    public void redirectsEveryRequest() throws IOException {
        String originalUrl = original.url() + "/tiho/api/user?method=login&ver=1";
        get(originalUrl);
        get("https://api.example/api/banner/get/banner?flag=0");
        // The second URL's host is neither loopback server, yet target records it at index 1, so
        // the redirect covers any host and not just original.
        assertEquals("/tiho/api/user?method=login&ver=1", target.requests.get(0));
        assertEquals("/api/banner/get/banner?flag=0", target.requests.get(1));
        assertTrue(original.requests.isEmpty());

        String serverUrl = System.getProperty("server.url");
        System.clearProperty("server.url");
        try {
            get(originalUrl);
        } finally {
            System.setProperty("server.url", serverUrl);
        }
        // With the property cleared, the same URL reaches original, and target still holds only
        // its two earlier requests.
        assertEquals("/tiho/api/user?method=login&ver=1", original.requests.get(0));
        assertEquals(2, target.requests.size());
    }
}
