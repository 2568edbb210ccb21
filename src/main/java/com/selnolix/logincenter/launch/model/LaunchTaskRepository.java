package com.selnolix.logincenter.launch.model;

import android.content.Context;

/**
 * The one LaunchTask the launch screens share (register, reset password, SMS codes).
 */
public class LaunchTaskRepository extends LaunchTask {

    private static LaunchTaskRepository instance;

    private LaunchTaskRepository(Context context) {
        super(context);
    }

    public static synchronized LaunchTaskRepository getInstance(Context context) {
        if (instance == null) {
            instance = new LaunchTaskRepository(context.getApplicationContext());
        }
        return instance;
    }
}
