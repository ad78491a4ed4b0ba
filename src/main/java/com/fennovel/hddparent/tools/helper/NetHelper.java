/*
 * Reports network availability changes to a single IOnNetworkChangeListener. startListening
 * registers a CONNECTIVITY_ACTION broadcast receiver below Lollipop and a NetworkCallback from
 * Lollipop on, and stopListening unregisters the same one, so the two calls are meant to be
 * paired. The callback reports true whenever a network becomes available, and on a loss it checks
 * whether the active network is still available. The receiver reports whether an active network
 * exists and is available. Each event reads the listener field when it is delivered, so the
 * listener can be set before or after starting.
 */
package com.fennovel.hddparent.tools.helper;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;

public class NetHelper {


    private Context mContext;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            // onAvailable fires once per matching network, so true can be reported several times
            // in a row.
            super.onAvailable(network);
            if (networkListener != null) {
                networkListener.onNetworkChanged(true);
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            if (networkListener != null) {
                // Another network that is still connected keeps the device online, by the same
                // rule as NetworkChangeReceiver.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                networkListener.onNetworkChanged(info != null && info.isAvailable());
            }
        }
    };
    private IOnNetworkChangeListener networkListener;
    private NetworkChangeReceiver receiver;
    private ConnectivityManager connectivityManager;

    public NetHelper(@NonNull Context mContext) {
        this.mContext = mContext;
        // The manager is fetched once. If it is null, registering and unregistering the callback
        // do nothing.
        connectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

    }


    public void stopListening() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            unregisterReceiver();
        } else {
            unregisterCallback();
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            // Clearing the field makes a second stopListening a no-op on older devices.
            receiver = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void unregisterCallback() {
        if (connectivityManager != null) {
            // This must follow registerCallback, because the platform rejects unregistering a
            // callback it does not hold.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }


    public void setOnNetworkChangeListener(IOnNetworkChangeListener networkListener) {
        this.networkListener = networkListener;
    }

    public void startListening() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            registerReceiver();
        } else {
            registerCallback();
        }
    }

    private void registerReceiver() {
        if (receiver == null) {
            // The same receiver object is reused when listening starts again after a stop.
            receiver = new NetworkChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //register receiver for connection available listening
        mContext.registerReceiver(receiver, filter);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void registerCallback() {
        if (connectivityManager != null) {
            // A request built with no capabilities set matches any network.
            NetworkRequest request = new NetworkRequest.Builder().build();
            connectivityManager.registerNetworkCallback(request,
                    networkCallback);
        }
    }

    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // No active network, or one that is not available, is reported as offline; a
                // missing manager is reported as offline too.
                if (info == null || !info.isAvailable()) {
                    if (networkListener != null) {
                        networkListener.onNetworkChanged(false);
                    }
                } else if (networkListener != null) {
                    networkListener.onNetworkChanged(true);
                }

            } else {
                if (networkListener != null) {
                    networkListener.onNetworkChanged(false);
                }
            }
        }
    }

    public interface IOnNetworkChangeListener {
        void onNetworkChanged(boolean available);
    }
}
