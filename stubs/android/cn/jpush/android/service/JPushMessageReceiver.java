// Stand-in for the JPush Android client's JPushMessageReceiver (not served by any registry here):
// turns the push service's broadcast (JPushInterface.ACTION_RECEIVE_MESSAGE) into the callbacks
// below; the callbacks do nothing by themselves.
package cn.jpush.android.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(JPushInterface.EXTRA_KIND);
        if ("alias".equals(kind)) {
            // The error code is always 0 here, so every alias operation reads as successful,
            // whereas the JPush client passes on failure codes from its push server.
            onAliasOperatorResult(context, new JPushMessage(
                    intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0), 0,
                    intent.getStringExtra(JPushInterface.EXTRA_ALIAS)));
        } else if ("message".equals(kind)) {
            CustomMessage message = new CustomMessage();
            message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            message.message = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
            message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRAS);
            onMessage(context, message);
        } else if (kind != null) {
            NotificationMessage message = new NotificationMessage();
            message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRAS);
            if ("arrived".equals(kind)) {
                onNotifyMessageArrived(context, message);
            } else if ("opened".equals(kind)) {
                onNotifyMessageOpened(context, message);
            } else if ("dismissed".equals(kind)) {
                onNotifyMessageDismiss(context, message);
            }
        }
    }

    /** null = 使用默认样式 */
    public Notification getNotification(Context context, NotificationMessage message) {
        return null;
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
