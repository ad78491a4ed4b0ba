/*
 * Downloads an APK from a URL into the app's external Downloads folder with OkDownload, then hands
 * the file to the system package installer. initTask must run first to build the DownloadTask.
 * startTask then enqueues it and reports progress, the finished file or an error message to the
 * IOnUpdatingListener given to the constructor. The task's tag serves as a started flag: startTask
 * sets it and taskEnd clears it, and a call to startTask while it is set cancels the download
 * instead of starting it. cancel stops the task and drops the listener, and installApk launches
 * the install intent for a downloaded file.
 */
package com.fennovel.hddparent.tools.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.interfaces.IOnUpdatingListener;
import com.fennovel.hddparent.tools.utils.FileUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.network.MyDownLoadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;

public class AppUpdateHelper {

    private Context mContext;
    /**
     * Built by initTask; while it is null, startTask only logs and returns, and cancel sets it
     * back to null.
     */
    private DownloadTask task;

    private IOnUpdatingListener updatingListener;

    public AppUpdateHelper(Context context, IOnUpdatingListener listener) {
        mContext = context;
        this.updatingListener = listener;
    }

    /**
     * The listener is dropped after cancelling, so taskEnd for the cancelled download reaches no
     * one, and this class has no way to attach a new listener.
     */
    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (updatingListener != null) {
            updatingListener = null;
        }
    }


    public void installApk(File file) {
        if (!file.exists()) {
            ToastUtil.showShort(mContext.getResources().getString(R.string.helper_not_found_install_package));
            ToastUtil.showShort(mContext.getResources().getString(R.string.helper_not_found_install_package));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // On Android N and above, the grant flags let the installer activity read and write this
        // Uri.
        Uri uri = FileUtil.getCompatUri(mContext, file);
        // NEW_TASK is required when mContext is not an Activity, because Android only starts an
        // activity from another kind of context with this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /** 设置权限 */
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }


    public void startTask() {
        if (task == null) {
            Log.e("AppUpdateHelper", "startTask: DownloadTask no initialize.call initTask() before startTask().");
            return;
        }
        // The tag is non-null from the enqueue below until taskEnd clears it, so a second call in
        // that window takes the cancel branch.
        boolean started = task.getTag() != null;
        if (started)//task has started
        {
            task.cancel();
        } else {
            task.enqueue(new MyDownLoadListener() {

                long totalLength;

                @Override
                public void infoReady(@NonNull DownloadTask task,
                              @NonNull BreakpointInfo info,
                              boolean fromBreakpoint,
                              @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                    super.infoReady(task, info, fromBreakpoint, model);
                    // The total size is kept for the progress callbacks, which receive only the
                    // current offset.
                    totalLength = info.getTotalLength();
                }

                @Override
                public void progress(@NonNull DownloadTask task,
                              final long currentOffset,
                              @NonNull SpeedCalculator taskSpeed) {
                    // Progress is a percentage of the total size: a currentOffset of 2,500,000
                    // bytes out of 10,000,000 gives 25.0, and the listener receives 25 after the
                    // int cast.
                    float progress = (float) currentOffset / totalLength * 100f;
                    Log.d("AppUpdateHelper", "progress: " + progress);
                    if (updatingListener != null) {
                        updatingListener.onProgress(currentOffset, totalLength, (int) progress);
                    }
                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception e, @NonNull SpeedCalculator taskSpeed) {
                    if (updatingListener != null) {
                        // Only COMPLETED delivers the file. Every other cause, such as a cancel,
                        // goes to onError with the exception's message, or "unknown exception"
                        // when there is none.
                        if (cause == EndCause.COMPLETED) {
                            updatingListener.onDownloaded(task.getFile());
                        } else {
                            Log.d("AppUpdateHelper", "taskEnd: ERROR " + (e != null ? e.getMessage() : "unknown exception"));
                            updatingListener.onError(e != null ? e.getMessage() : "unknown exception");
                        }
                    }
                    // Clearing the tag lets the next startTask enqueue the task again.
                    task.setTag(null);
                }
            });

        }
        // This runs after both branches, so the flag is set after a cancel as well as after an
        // enqueue.
        task.setTag("task_started_mark");

    }

    public void initTask(String url) {
        // Every download goes to the same file name. setPassIfAlreadyCompleted(false) makes
        // OkDownload fetch the file again even when a completed copy exists. One connection is
        // used, and progress callbacks come at most every 16 ms.
        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "hedingding.apk");
        task = new DownloadTask.Builder(url, file)
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(false)
                .build();
    }

}
