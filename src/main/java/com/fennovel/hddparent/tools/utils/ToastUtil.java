/*
 * Shows one centred toast at a time from any thread. Each show cancels the previous toast, then
 * builds and shows a new one on the main thread, posting through the main-looper handler when
 * called from elsewhere. init must run first, because it sets the application context reference
 * and the handler used here.
 */
package com.fennovel.hddparent.tools.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtil {
    public static WeakReference<Context> contextRef;
    public static Toast currentToast;

    public static Handler mHandler;

    public static Toast setCurrentToast(Toast toast) {
        ToastUtil.currentToast = toast;
        return ToastUtil.currentToast;
    }

    public static void cancel() {
        if (currentToast != null)
            currentToast.cancel();
    }

    public static void init(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static void showToast(final String message, final int duration) {
        cancel();
        // Builds the toast directly when already on the main thread; otherwise the work is handed
        // to the main looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            currentToast = Toast.makeText(contextRef.get(), message, duration);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cancels again inside the posted task, because another toast may have been
                    // shown between posting and running.
                    cancel();
                    setCurrentToast(Toast.makeText(contextRef.get(), message, duration));
                    currentToast.setGravity(Gravity.CENTER, 0, 0);
                    currentToast.show();
                }
            });
        }
    }

    public static void showLong(String message) {
        // Null or empty messages are ignored; showShortResource has no such check.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showShort(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showShortResource(int resId) {
        showToast(contextRef.get().getResources().getString(resId), Toast.LENGTH_SHORT);
    }

}
