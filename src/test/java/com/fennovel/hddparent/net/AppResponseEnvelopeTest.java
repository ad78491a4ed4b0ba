/*
 * Runs raw JSON bodies through AppResponseBodyConverter with a Gson adapter for the target type,
 * checking how the {code,msg,data} envelope is unwrapped to a value or turned into an
 * ApiException.
 */
package com.fennovel.hddparent.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fennovel.network.ApiException;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** 响应外层 {code,msg,data}：0 与 200 成功，缺 data 时 msg 为结果，data 为 null 或其他 code 抛 ApiException */
@RunWith(RobolectricTestRunner.class)
public class AppResponseEnvelopeTest {

    static class Bean {
        String name;
        int age;
    }

    private final Gson gson = new Gson();

    /**
     * Builds a fresh converter per call from the shared Gson and the adapter for the requested
     * type.
     */
    private <T> T parse(Class<T> type, String body) throws IOException {
        return new AppResponseBodyConverter<>(gson, gson.getAdapter(type))
                .convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    /**
     * Passes only if parsing throws ApiException with exactly this code and message.
     */
    private void assertApiException(String body, int code, String msg) throws IOException {
        try {
            parse(Bean.class, body);
            fail("ApiException expected for " + body);
        } catch (ApiException e) {
            assertEquals(code, e.getCode());
            assertEquals(msg, e.getMessage());
        }
    }

    @Test
    public void envelopeRules() throws IOException {
        Bean bean = parse(Bean.class, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"tom\",\"age\":3}}");
        assertEquals("tom", bean.name);
        assertEquals(3, bean.age);
        // Code 200 also unwraps data; the missing age is not checked.
        assertEquals("tom", parse(Bean.class, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"name\":\"tom\"}}").name);

        assertEquals("done", parse(String.class, "{\"code\":0,\"msg\":\"done\"}"));
        // With neither msg nor data, the String result is empty rather than null.
        assertEquals("", parse(String.class, "{\"code\":0}"));
        // 不是外层对象的字符串原样返回
        assertEquals("\"ok\"", parse(String.class, "\"ok\""));
        assertEquals("ok", parse(String.class, "ok"));

        // Code 0 alone is not enough: an explicit null data still throws, carrying code 0 and msg.
        assertApiException("{\"code\":0,\"msg\":\"empty\",\"data\":null}", 0, "empty");
        assertApiException("{\"code\":1003,\"msg\":\"wrong password\"}", 1003, "wrong password");
        // A failing code throws even when data is present.
        assertApiException("{\"code\":405,\"msg\":\"token invalid\",\"data\":{}}", 405, "token invalid");
    }
}
