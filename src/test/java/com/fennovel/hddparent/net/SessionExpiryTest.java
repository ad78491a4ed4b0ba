/*
 * Checks that a 405 ends the session whether it arrives as the HTTP status or as code 405 inside a
 * 200 response. requestWithSession() seeds a full session in Hawk, sends one blocking request
 * through Api with an AppRemoteSubscriber and returns the error code passed to onFailure.
 * assertSessionCleared() then checks which keys were removed and that the login screen was
 * started. One LoopbackServer serves the whole class, and the test changes its status and body
 * between the two cases.
 */
package com.fennovel.hddparent.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.start.login.LoginActivity;
import com.fennovel.network.Api;
import com.fennovel.network.LoopbackServer;
import com.orhanobut.hawk.Hawk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import io.reactivex.Flowable;
import retrofit2.http.GET;

/** 405（HTTP 状态或外层 code）= 登录失效：清除 token 与设备，保留手机号，回到登录页 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    interface Probe {
        @GET("tiho/api/probe")
        Flowable<Object> probe();
    }

    private static LoopbackServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Started once for the class; stop() restores the server.url property afterwards.
        server = new LoopbackServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private int requestWithSession() {
        Hawk.put("token", "t");
        Hawk.put("refreshToken", "r");
        Hawk.put("userId", "u");
        Hawk.put("imei", "861234567890123");
        Hawk.put("phone", "13800000000");
        // One-element arrays let the anonymous subscriber hand results back; blockingSubscribe
        // returns only after the stream ends, so they are set when read.
        int[] failure = {0};
        String[] message = {null};
        Api.getInstance().createService("http://roundrobin.edu.service.example:8890/", Probe.class).probe()
                .blockingSubscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        failure[0] = errorCode;
                        message[0] = errorMessage;
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
        // In both cases the reported message must be the app's token-invalid string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_error_token_invalid), message[0]);
        return failure[0];
    }

    private void assertSessionCleared() {
        // userId is seeded but not checked here; the phone number must survive.
        assertFalse(Hawk.contains("token"));
        assertFalse(Hawk.contains("refreshToken"));
        assertFalse(Hawk.contains("imei"));
        assertTrue(Hawk.contains("phone"));
        // Takes the next activity the application started, which must be the login screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void answer405ClearsSession() {
        // Case one: HTTP status 405 with the default success body.
        server.status = 405;
        assertEquals(405, requestWithSession());
        assertSessionCleared();

        server.status = 200;
        // Case two: HTTP 200, but the envelope's code is 405.
        server.body = "{\"code\":405,\"msg\":\"token invalid\"}";
        assertEquals(405, requestWithSession());
        assertSessionCleared();
    }
}
