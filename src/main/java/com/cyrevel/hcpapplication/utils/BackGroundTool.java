package com.cyrevel.hcpapplication.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, from creation to destruction, so that a response can
 * tell whether the activity that asked for it is still there.
 */
public class BackGroundTool implements Application.ActivityLifecycleCallbacks {
    private static BackGroundTool backGroundTool;
    private final List<Activity> activities = new ArrayList<>();

    private BackGroundTool() {
    }

    public static BackGroundTool getInstance() {
        if (backGroundTool == null) {
            backGroundTool = new BackGroundTool();
        }
        return backGroundTool;
    }

    /**
     * True while an activity whose toString() is the tag is alive.
     */
    public boolean checkActivityAlive(String activityTag) {
        for (Activity activity : activities) {
            if (activity.toString().equals(activityTag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
