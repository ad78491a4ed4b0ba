/*
 * Retrofit converter factory built around one Gson instance. Request bodies always go through
 * NetRequestBodyConverter. Response bodies use the listener's converter when a listener is set,
 * and NetResponseBodyConverter otherwise. Both methods return a converter for any type, so
 * Retrofit never asks a later factory.
 */
package com.fennovel.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.listener.MyConverterAdapterListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class NetConverterFactory extends Converter.Factory {

    public final Gson gson;

    public MyConverterAdapterListener adapterListener;

    /**
     * Each call makes its own default-configured Gson.
     */
    public static NetConverterFactory create() {
        return newInstance(new Gson(), null);
    }

    public static NetConverterFactory createWithListener(MyConverterAdapterListener converterAdapterListener) {
        return newInstance(new Gson(), converterAdapterListener);
    }


    /**
     * A null Gson is rejected at once; a null listener is allowed and selects the default response
     * converter.
     */
    public static NetConverterFactory newInstance(Gson gson, MyConverterAdapterListener converterAdapterListener) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }

        return new NetConverterFactory(gson, converterAdapterListener);
    }

    /**
     * Creates a {@link NetConverterFactory} instance for converting objects
     * using {@link Gson}
     */
    public NetConverterFactory(Gson gson, MyConverterAdapterListener converterAdapterListener) {
        this.gson = gson;
        this.adapterListener = converterAdapterListener;

    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return getAdapter(TypeToken.get(type));
    }


    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new NetRequestBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    /**
     * The listener receives the Gson and the type's TypeAdapter, so it can build on the default
     * parsing instead of replacing it.
     */
    public <T> NetResponseBodyConverter<T> getAdapter(TypeToken<T> typeToken) {

        if (adapterListener != null) {
            return adapterListener.createResponseConverter(gson, gson.getAdapter(typeToken));
        }
        return new NetResponseBodyConverter<>(gson, gson.getAdapter(typeToken));
    }

}
