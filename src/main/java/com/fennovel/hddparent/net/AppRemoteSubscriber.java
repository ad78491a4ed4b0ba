/*
 * Base subscriber that turns request errors and server result codes into one onFailure(code,
 * message) callback, with messages taken from the app's string resources. onError first runs the
 * parent's handling and then classifies the failure. dispatchResult can also be called directly
 * with a server result code.
 */
package com.fennovel.hddparent.net;

import com.fennovel.common.utils.NetworkUtils;
import com.fennovel.hddparent.MyApplication;
import com.fennovel.hddparent.R;
import com.fennovel.network.ApiException;
import com.fennovel.network.ExceptionEngine;
import com.fennovel.network.LocalSubscriber;

import java.net.SocketTimeoutException;

public abstract class AppRemoteSubscriber<T> extends LocalSubscriber<T> {

    /**
     * Code 0 counts as success and emits onNext(null). For 405 the invalid-token message is
     * reported first, and only then are the stored session and IMEI cleared.
     */
    public final void dispatchResult(int resultCode, String message) {
        if (resultCode == 0) {
            onNext(null);
        } else if (resultCode == 405) {
            onFailure(resultCode, MyApplication.getInstance().getApplicationContext().getString(R.string.net_error_token_invalid));
            MyApplication.getInstance().clearUserSessionAndImei();
        } else {
            onFailure(resultCode, message);
        }
    }


    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // Connectivity is checked before the exception type, so a timeout while offline is
        // reported as 1002, not 1000.
        if (!NetworkUtils.isConnected()) {
            onFailure(1002, MyApplication.getInstance().getApplicationContext().getString(R.string.net_error_network_connect_exception));
        } else if (t instanceof SocketTimeoutException) {
            onFailure(1000, MyApplication.getInstance().getApplicationContext().getString(R.string.net_error_network_connect_timeout));
        } else {
            ApiException exception = ExceptionEngine.toApiException(t);
            // A 502 keeps its code but swaps in the maintenance text, then takes dispatchResult's
            // plain failure branch.
            if (exception.getCode() == 502) {
                dispatchResult(502, MyApplication.getInstance().getApplicationContext().getString(R.string.net_error_server_maintenance));
            } else {
                dispatchResult(exception.getCode(), exception.getMessage());
            }
        }
    }

    public abstract void onFailure(int errorCode, String errorMessage);
}
