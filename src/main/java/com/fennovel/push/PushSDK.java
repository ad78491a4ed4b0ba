/*
 * Static wrapper over JPush alias calls that only forwards the context, sequence number and alias
 * to JPushInterface. The sequence number is what later matches a result to its call.
 */
package com.fennovel.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送 SDK 封装，结果回调到 JPMessageReceiver.onAliasOperatorResult
 */
public class PushSDK {

    public static class JPush {

        public static void setAlias(Context context, int sequence, String alias) {
            JPushInterface.setAlias(context, sequence, alias);
        }

        public static void deleteAlias(Context context, int sequence) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }
}
