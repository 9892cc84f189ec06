/*
 * Stores the Application statically in onCreate, so getInstance serves as a global Context, and
 * registers BackGroundTool for every activity's lifecycle.
 */
package com.cyrevel.hcpapplication;

import android.app.Application;

import com.cyrevel.hcpapplication.utils.BackGroundTool;

public class MyApp extends Application {
    private static MyApp instance;

    /**
     * Null until onCreate has run.
     */
    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(BackGroundTool.getInstance());
    }
}
