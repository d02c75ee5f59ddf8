package com.normerex.sdk.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open activities (BaseActivity registers and unregisters itself), so that a
 * finished flow can close all of them at once.
 */
public final class TrackManager {
    private static final TrackManager instance = new TrackManager();
    private final List<Activity> activities = new ArrayList<Activity>();

    private TrackManager() {
    }

    public static TrackManager getInstance() {
        return instance;
    }

    /**
     * Holds strong references until unregistered; registering twice adds two entries.
     */
    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered activity.
     */
    public void submit() {
        // Iterates a copy so that an unregister triggered by finishing cannot change the list
        // during the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }
}
