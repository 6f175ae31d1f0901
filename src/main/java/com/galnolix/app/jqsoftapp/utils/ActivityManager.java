/*
 * A process-wide registry of activities: screens add themselves, and finishActivitys finishes
 * every one still alive and forgets them all.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that login and logout can close them all at once.
 */
public class ActivityManager {

    private static ActivityManager instance;
    /**
     * Weak references let a destroyed activity be collected even while it is still listed; entries
     * are removed only by finishActivitys.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(new WeakReference<>(activity));
        }
    }

    /**
     * Finishes every activity added so far and empties the list.
     */
    public synchronized void finishActivitys() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            // Skips activities already collected or already finishing, so finish is not called
            // twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
