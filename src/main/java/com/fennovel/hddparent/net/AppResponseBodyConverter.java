/*
 * Turns an HTTP response body into a T in two stages. First, fastjson reads the body as an
 * AppNetResult envelope with code, msg and data fields. Gson then writes the data field back out
 * as JSON, and the TypeAdapter reads that JSON to build T. convert reads the whole body as a
 * string and closes it; parseBody treats codes 0 and 200 as success and throws ApiException with
 * msg and code for any other value.
 */
package com.fennovel.hddparent.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.fennovel.network.ApiException;
import com.fennovel.network.NetResponseBodyConverter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class AppResponseBodyConverter<T> extends NetResponseBodyConverter<T> {

    public AppResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        super(gson, adapter);
    }

    public final T parseBody(String info) throws IOException {
        // The TypeReference subclass captures the AppNetResult type, and fastjson uses it to parse
        // the text.
        Type type = new TypeReference<AppNetResult>() {}.getType();
        AppNetResult result;
        try {
            result = JSON.parseObject(info, type);
        } catch (JSONException e) {
            // A body that is a string (quoted or not) rather than the envelope is returned as it is.
            if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().matches(
                    "syntax error, expect \\{, actual (string|error), pos 0,.*")) {
                e.printStackTrace();
                throw e;
            }
            // This unchecked cast hands back the raw text, so it only fits callers whose T is
            // String.
            return (T) info;
        }
        // Code 0 is success. When the raw text has no "data": key, msg becomes the payload ("" if
        // msg is empty), so {"code":0,"msg":"ok"} is read by the adapter as "ok". When the key is
        // present but parses to null, an ApiException is thrown.
        if (result.code==0) {
            if(!info.contains("\"data\":")){
                result.data =TextUtils.isEmpty(result.msg) ? "" :result.msg ;
            }else {
                if (result.data==null){
                    throw new ApiException(result.msg,result.code);
                }
            }
            // T is built by the Gson adapter, not by fastjson, so the data object is first written
            // back to JSON.
            ByteArrayInputStream bais = new ByteArrayInputStream(gson.toJson(result.data).getBytes());
            JsonReader jsonReader = gson.newJsonReader(new InputStreamReader(bais));
            return adapter.read(jsonReader);

        } else {
            switch (result.code) {

                // Code 200 is also treated as success but skips the data checks, so a null data is
                // serialized as "null" before the adapter reads it.
                case 200:
                    ByteArrayInputStream bais = new ByteArrayInputStream(gson.toJson(result.data).getBytes());
                    JsonReader jsonReader = gson.newJsonReader(new InputStreamReader(bais));
                    return adapter.read(jsonReader);

                default:
                    throw new ApiException(result.msg, result.code);


            }
        }

    }


    @Override
    public T convert(ResponseBody value) throws IOException {

        try {
            // string() reads the entire body into memory, and the finally block closes it even
            // when parsing throws.
            String body = value.string();
            return parseBody(body);
        } finally {
            value.close();
        }
    }
}
