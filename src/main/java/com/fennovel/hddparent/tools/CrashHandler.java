/*
 * Installs a process-wide handler for uncaught exceptions. It swallows TimeoutException thrown on
 * the FinalizerWatchdogDaemon thread and passes every other crash to the handler that was
 * installed before it. init() must run before such exceptions occur so that this handler is in
 * place.
 */
package com.fennovel.hddparent.tools;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeoutException;

/**
 * 程序的异常处理类，忽略FinalizerWatchdogDaemon的超时异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The holder class creates the singleton lazily, on first access, and class loading makes that
     * creation thread-safe.
     */
    private static class CrashHandlerHolder {
        public static final CrashHandler INSTANCE = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return CrashHandlerHolder.INSTANCE;
    }

    private CrashHandler() {}

    public Thread.UncaughtExceptionHandler defaultHandler = null;

    public void init() {
        // 已设置过（同一进程内再次创建 Application，如测试）时不再把自己当作默认处理器
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        // 获取系统默认的uncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    // 当Thread因未捕获的异常面临死亡时调用
    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {

        // FinalizerWatchdogDaemon线程抛出的TimeoutException: 忽略异常不处理
        if("FinalizerWatchdogDaemon".equals(thread.getName()) && (ex instanceof TimeoutException)) {
            return;
        }
        // 非FinalizerWatchdogDaemon的异常, 按照系统默认处理
        defaultHandler.uncaughtException(thread, ex);
    }

}
