/*
 * Sets or deletes a JPush alias through PushSDK and retries a failed call after one minute if the
 * device is online. bindAlias stores each JPushBean in pendingBeans under its sequence number and
 * starts the SDK call. The SDK result comes back through onAliasOperatorResult, which finds the
 * bean by that sequence, removes it on error code 0, and otherwise asks retryIfNetworkError to
 * schedule a retry. A retry is posted to DelayHandler as message 3, which takes the next value of
 * the static sequence counter and calls bindAlias again. The helper is a lazily created singleton,
 * and both public entry points store the application context.
 */
package com.fennovel.hddparent.tools.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushMessage;

import com.fennovel.push.PushSDK;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;

/**
 * 一般用在推送中进行推送动作的管理encapsulation
 */
public class JPushHelper {

    /**
     * The static instance only ever holds the application context, because bindAlias and
     * onAliasOperatorResult both store getApplicationContext().
     */
    @SuppressLint("StaticFieldLeak")
    private static JPushHelper instance;

    private Context context;//context

    //待办事项集合
    private SparseArray<JPushBean> pendingBeans = new SparseArray<>();

    /**
     * The check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static JPushHelper getInstance() {
        if (instance == null) {
            synchronized (JPushHelper.class) {
                if (instance == null) {
                    instance = new JPushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that constructs it, so
     * the first getInstance call must come from a thread that has a Looper. The weak reference
     * keeps the handler from holding the helper alive.
     */
    private DelayHandler handler = new DelayHandler(this);

    /**
     * From Android M on, the device counts as online when any network reports
     * NET_CAPABILITY_VALIDATED. Below M, it counts as online when the active network is connected.
     * A missing ConnectivityManager gives false.
     */
    private boolean isConnected(Context context) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Network[] networks = new Network[0];
            if (manager != null) {
                networks = manager.getAllNetworks();
            }
            for (Network network : networks) {
                // The manager is non-null here, because networks stays empty when it is null.
                NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
                boolean result = networkCapabilities != null
                        && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                if (result) {
                    return true;
                }
            }
        } else {
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                return info != null && info.isConnected();
            }

        }

        return false;
    }

    private static class DelayHandler extends Handler {

        private WeakReference<JPushHelper> helperRef;

        DelayHandler(JPushHelper helper) {
            this.helperRef = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            JPushHelper helper = helperRef.get();
            switch (msg.what) {
                case 3: {
                    // The shared counter advances first, so the retry is sent with a sequence
                    // different from the failed call. bindAlias then puts the bean under the same
                    // key again, which just overwrites the entry.
                    sequence++;
                    JPushBean b = (JPushBean) msg.obj;
                    helper.pendingBeans.put(sequence, b);
                    helper.bindAlias(helper.context, sequence, b);
                    break;
                }
                default:
            }
        }
    }

    /**
     * callback
     * called when finish of {@link com.fennovel.push.PushSDK.JPush#setAlias(Context, int, String)}
     * and {@link com.fennovel.push.PushSDK.JPush#deleteAlias(Context, int)}
     * if it`s unsuccessful reset alias when 60s later and it`s only called when network available.
     *
     * @param context
     * @param jPushMessage
     */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The stored context is what retryIfNetworkError later passes to isConnected.
        this.context = context.getApplicationContext();
        int sequence = jPushMessage.getSequence();
        JPushBean bean = pendingBeans.get(sequence);
        // Results for sequences that were not registered through bindAlias are ignored.
        if (bean == null) {
            return;
        }
        if (jPushMessage.getErrorCode() == 0) {
            // Only success removes the entry. A failure that is not retried leaves the bean in
            // pendingBeans.
            pendingBeans.remove(sequence);
            Log.d("JPushHelper", "设置Alias成功！");
        } else if (retryIfNetworkError(jPushMessage.getErrorCode(), bean)) {
            Log.d("JPushHelper", "延迟60秒，重新设置Alias！");
        } else {
            Log.d("JPushHelper", "errorCode" + jPushMessage.getErrorCode() + "无法设置Alia！");
        }
    }


    /**
     * bindAlias calls setAlias for 1 and deleteAlias for 2.
     */
    @IntDef({1, 2})
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    public static class JPushBean {
        @Action
        int action;
        String alias;

        public void setAction(int action) {
            this.action = action;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        @Override
        public String toString() {
            return "JPushBean{" +
                    "action" + action +
                    "alias" + alias +
                    '｝';
        }
    }

    /**
     * Only DelayHandler increments this counter. Callers of bindAlias choose their own sequence
     * numbers.
     */
    public static int sequence = 1;

    public void bindAlias(Context context, int sequence, JPushBean bean) {
        this.context = context.getApplicationContext();
        if (bean == null) {
            return;
        }
        this.pendingBeans.put(sequence, bean);
        // Any other action value stores the bean but makes no SDK call.
        switch (bean.action) {
            case 1:
                PushSDK.JPush.setAlias(context, sequence, bean.alias);
                break;
            case 2:
                PushSDK.JPush.deleteAlias(context, sequence);
                break;
            default:
        }
    }


    /**
     * call back by func {@link #onAliasOperatorResult(Context, JPushMessage)}
     * we call this func is valid when connection on
     */
    private boolean retryIfNetworkError(int error, JPushBean bean) {
        // Offline, nothing is scheduled and false is returned, so the caller logs a final failure.
        if (!isConnected(context)) {
            return false;
        }
        // Only these two error codes are retried. Every other code returns false.
        if (error == 6002 ||
                error == 6014) {

            Log.d("JPushHelper", "retry");
            if (bean != null) {//if cost is not null so that have something need to do
                Message message = new Message();
                message.what = 3;
                message.obj = bean;
                // The delay is 60 × 1000 = 60,000 ms; DelayHandler handles message 3 when it
                // arrives.
                handler.sendMessageDelayed(message, 60 * 1000);//retry when 60s later
                return true;
            }
        }
        return false;
    }
}
