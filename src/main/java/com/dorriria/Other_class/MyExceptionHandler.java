package com.dorriria.Other_class;

import android.app.Activity;

public class MyExceptionHandler implements
        java.lang.Thread.UncaughtExceptionHandler {
    public Activity activity;

    public MyExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * The throwable is neither logged nor rethrown here.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
    }
}
