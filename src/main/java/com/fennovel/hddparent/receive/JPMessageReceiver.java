/*
 * Receives JPush SDK callbacks and logs them. The receiver adds its own behaviour in two places.
 * Alias set or delete results go to the JPushHelper singleton, so that helper learns the outcome
 * of alias requests it started. Tapping a notification opens MainActivity with a position extra of
 * 1. Every override also calls the superclass, so the SDK's default handling still runs.
 */
package com.fennovel.hddparent.receive;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.tools.helper.JPushHelper;

public class JPMessageReceiver extends JPushMessageReceiver {
    @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        Log.e("JPMessageReceiver", "getNotification: " + notificationMessage.toString());
        // Returning the superclass result keeps the SDK's default notification building.
        return super.getNotification(context, notificationMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e("JPMessageReceiver", "onAliasOperatorResult: " + jPushMessage.getTagCheckStateResult());
        // The helper gets the result before the superclass, so its handling does not wait on the
        // default processing.
        JPushHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e("JPMessageReceiver", "onMessage: " + customMessage.toString());
        super.onMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.d("JPMessageReceiver", "onNotifyMessageArrived: " + notificationMessage.toString());
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e("JPMessageReceiver", "onNotifyMessageOpened: " + notificationMessage.toString());
        // The superclass runs first and MainActivity opens afterwards, so the SDK's default open
        // handling still happens.
        super.onNotifyMessageOpened(context, notificationMessage);
        // The intent is built from the receiver's context and passes 1 under the position key for
        // MainActivity to read.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("com.zhonghuahe.moonparent.position", 1);
        ActivityUtils.startActivity(intent);
    }

}
