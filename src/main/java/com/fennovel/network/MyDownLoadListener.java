/*
 * OkDownload listener that records the total length when download info is ready. It turns each
 * progress offset into a fraction passed to notifyProgress. Every other callback is empty, so
 * subclasses override notifyProgress for progress and taskEnd for completion or failure.
 */
package com.fennovel.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.List;
import java.util.Map;

public class MyDownLoadListener extends DownloadListener4WithSpeed {

    /**
     * Stays 0 until infoReady runs; progress divides by it.
     */
    public long totalLength;

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        // Total byte size from the breakpoint info, the denominator for every later progress
        // value.
        totalLength = info.getTotalLength();

    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int currentOffset, @NonNull Map<String, List<String>> responseHeaderFields) {

    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
        // Float division, so 25 MB of 100 MB gives 0.25. If totalLength is 0 the result is
        // Infinity, or NaN when the offset is also 0.
        notifyProgress(task, ((float) currentOffset) / totalLength);
    }

    /**
     * Empty hook; progress is reported here as a fraction from 0 to 1.
     */
    public void notifyProgress(DownloadTask task, float progress) {

    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long contentLength, @NonNull SpeedCalculator blockSpeed) {

    }

    /**
     * No end state is passed to notifyProgress, so completion and errors are only visible by
     * overriding this method.
     */
    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {

    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {

    }
}
