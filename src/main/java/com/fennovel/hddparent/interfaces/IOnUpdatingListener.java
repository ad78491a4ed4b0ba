/*
 * Callbacks for an update download: error text, byte progress and the finished APK file.
 */
package com.fennovel.hddparent.interfaces;

import java.io.File;

public interface IOnUpdatingListener {
    void onError(String errorInfo);

    void onProgress(long bytesRead, long contentLength, int progress);

    void onDownloaded(File apkFile);
}
