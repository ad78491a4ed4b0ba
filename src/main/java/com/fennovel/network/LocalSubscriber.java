/*
 * Base RxJava subscriber that ties an optional progress dialog to one request. The dialog is shown
 * in onStart and dismissed on completion or error. When mCancelable is set, cancelling the dialog
 * disposes the subscription. Subclasses fill in mContext, progressDialog and mCancelable before
 * subscribing; isNetworkAvailable uses mContext.
 */
package com.fennovel.network;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.CallSuper;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * 本地订阅者基础封装
 **/
public abstract class LocalSubscriber<T> extends ResourceSubscriber<T> {
    public Context mContext;
    public Dialog progressDialog;
    public boolean mCancelable;

    @Override
    public void onStart() {
        // ResourceSubscriber's own onStart requests all items from upstream, so removing this call
        // would stop a Flowable from emitting.
        super.onStart();
        if (progressDialog != null) {
            progressDialog.show();

            // Checked once at start, so setting mCancelable later has no effect on this
            // subscription.
            if (mCancelable) {
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // After disposal neither onComplete nor onError arrives, and the dialog
                        // has already closed through the cancel.
                        if (!LocalSubscriber.this.isDisposed()) {
                            LocalSubscriber.this.dispose();
                        }
                    }
                });
            }
        }
    }


    /**
     * Subclasses overriding onComplete must call super, or the dialog stays on screen.
     */
    @CallSuper
    @Override
    public void onComplete() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns true when mContext is null, so the check is skipped rather than reporting no
     * network. With a context, no active network gives false.
     */
    public boolean isNetworkAvailable() {
        boolean result = true;
        if (mContext != null) {
            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            result = info != null && info.isAvailable();
        }
        return result;
    }

}
