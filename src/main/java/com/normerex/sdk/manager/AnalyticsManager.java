package com.normerex.sdk.manager;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open dialogs (BaseDialog registers them on show and unregisters them on
 * dismiss), so that a finished sign-in or real-name step can close all of them at once.
 */
public final class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();
    private final List<Dialog> dialogs = new ArrayList<Dialog>();

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return instance;
    }

    /**
     * No duplicate check: registering twice adds two entries, and unregister removes one.
     */
    public void register(Dialog dialog) {
        dialogs.add(dialog);
    }

    public void unregister(Dialog dialog) {
        dialogs.remove(dialog);
    }

    /**
     * Dismisses every registered dialog.
     */
    public void report() {
        // Iterates a copy because dismiss leads to unregister, which would change the list during
        // the loop.
        for (Dialog dialog : new ArrayList<Dialog>(dialogs)) {
            dialog.dismiss();
        }
    }
}
