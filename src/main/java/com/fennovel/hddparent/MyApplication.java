package com.fennovel.hddparent;

import android.app.Application;
import android.content.Intent;

import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.callback.EmptyCallback;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.net.AppResponseBodyConverter;
import com.fennovel.hddparent.pages.start.login.LoginActivity;
import com.fennovel.hddparent.tools.CrashHandler;
import com.fennovel.hddparent.tools.Information;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.listener.MyConverterAdapterListener;
import com.fennovel.network.Api;
import com.fennovel.network.NetResponseBodyConverter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.hawk.Hawk;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

    private static MyApplication instance;

    /** 隐私协议同意后才初始化的 SDK 是否已初始化 */
    public static boolean isInit;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
        ToastUtil.init(this);
        CrashHandler.getInstance().init();
        ActivityUtils.init(this);
        // 网络：响应体按 {code,msg,data} 解包
        Api.getInstance().setContext(this).initBuilder().setConverterListener(new MyConverterAdapterListener() {
            @Override
            public <T> NetResponseBodyConverter<T> createResponseConverter(Gson gson, TypeAdapter<T> adapter) {
                return new AppResponseBodyConverter<>(gson, adapter);
            }
        }).buildClient();
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
        if (Hawk.get("isAgree", false)) {
            initSdk();
        }
    }

    /**
     * 同意隐私协议后初始化推送
     */
    public void initSdk() {
        JPushInterface.init(this);
        isInit = true;
    }

    /**
     * 清除登录信息并回到登录页（保留手机号、设备 imei 与隐私协议状态）
     */
    public void clearUserSession() {
        Hawk.delete("token");
        Hawk.delete("refreshToken");
        Hawk.delete("userId");
        Information.getInfo().setAdminBean(null);
        Information.getInfo().setDeviceBean(null);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityUtils.startActivity(intent);
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }

    public void clearUserSessionAndImei() {
        Hawk.delete("imei");
        Hawk.delete("imei_userinfo");
        clearUserSession();
    }

    public void exit() {
        clearUserSession();
    }
}
