/*
 * Handles uncaught exceptions. The constructor captures whatever default handler is in place at
 * that moment, and uncaughtException logs the throwable and hands it to that captured handler. If
 * no handler was captured, the process is killed directly with exit code 10.
 */
package com.dorriria.Other_class;

import android.app.Activity;
import android.util.Log;

public class MyExceptionHandler implements
        java.lang.Thread.UncaughtExceptionHandler {
    public Activity activity;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public MyExceptionHandler(Activity activity) {
        this.activity = activity;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * The throwable is logged and passed on to the previous default handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("MyExceptionHandler", "Uncaught exception in thread " + thread.getName(), e);
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
