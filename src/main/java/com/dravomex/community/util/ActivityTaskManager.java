/*
 * Keeps one process-wide map from a caller-chosen name to an Activity, so one page can close
 * another by name. Registering a name twice keeps only the newer Activity, and the older one stays
 * open.
 */
package com.dravomex.community.util;

import android.app.Activity;

import java.util.HashMap;

/**
 * 按名字登记的页面：removeActivity 关闭以该名字登记的页面
 */
public class ActivityTaskManager {
    private static final ActivityTaskManager INSTANCE = new ActivityTaskManager();
    private final HashMap<String, Activity> activities = new HashMap<>();

    public static ActivityTaskManager getInstance() {
        return INSTANCE;
    }

    public void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public void removeActivity(String name) {
        Activity activity = activities.remove(name);
        // Unknown names do nothing, and an Activity that is already finishing is not finished
        // again; the entry is dropped either way.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
