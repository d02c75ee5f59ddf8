package com.normerex.sdk.floating;

import android.app.Activity;

/**
 * Owns the floating window of the game's main activity.
 */
public final class FloatWindowManager {
    private static FloatWindowManager instance;
    private final Activity activity;
    private FloatingView floatingView;

    private FloatWindowManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * One manager for the activity last given; a new activity gets a new manager.
     */
    public static FloatWindowManager getInstance(Activity activity) {
        // Compares by identity, so a recreated activity gets a fresh manager.
        if (instance == null || instance.activity != activity) {
            instance = new FloatWindowManager(activity);
        }
        return instance;
    }

    /**
     * Builds the window; it starts hidden.
     */
    public void init() {
        // Repeated calls keep the first view.
        if (floatingView == null) {
            floatingView = new FloatingView(activity);
        }
    }

    /**
     * init must run first: show, hide and release use floatingView without a null check.
     */
    public void show() {
        floatingView.show();
    }

    public void hide() {
        floatingView.hide();
    }

    /**
     * floatingView stays set afterwards, so a later init on this manager builds no new view.
     */
    public void release() {
        floatingView.destroy();
    }
}
