/*
 * Runs MarkerToMapHelper.syncMarkers on a dedicated background HandlerThread named
 * "trackPointThread", shared through a lazily created singleton. sendMarker wraps the helper in a
 * message. handleMessage then runs on that thread's looper, one message at a time in send order,
 * so syncs never overlap with each other.
 */
package com.fennovel.hddparent.tools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.fennovel.hddparent.tools.helper.MarkerToMapHelper;

public class HandlerThreadManager implements Handler.Callback {
    public static HandlerThreadManager instance;
    public HandlerThread handlerThread;
    public Handler handler;
    public HandlerThreadManager() {
        handlerThread = new HandlerThread("trackPointThread");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(),this);
    }
    public static HandlerThreadManager getInstance() {
        if (instance == null) {
            synchronized (HandlerThreadManager.class) {
                if (instance == null) {
                    instance = new HandlerThreadManager();
                }
            }
        }
        return instance;
    }

    public void sendMarker(MarkerToMapHelper markerToMapHelper) {
        Message message = new Message();
        // handleMessage only checks the type of obj, so the what value is not used for routing.
        message.what = 0;
        message.obj = markerToMapHelper;
        handler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        Object obj = message.obj;
        if (obj instanceof MarkerToMapHelper) {
            MarkerToMapHelper markerToMapHelper = (MarkerToMapHelper) obj;
            markerToMapHelper.syncMarkers();
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }
}
