package com.fennovel.listener;

import com.fennovel.network.NetResponseBodyConverter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * 自定义响应体转换器
 */
public interface MyConverterAdapterListener {
    <T> NetResponseBodyConverter<T> createResponseConverter(Gson gson, TypeAdapter<T> adapter);
}
