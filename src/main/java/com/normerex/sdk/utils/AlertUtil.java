package com.normerex.sdk.utils;

import android.util.Log;

/**
 * Tells the integrating developer of a setup mistake; there is no context, so it goes to the log.
 */
public final class AlertUtil {

    public static void show(String msg) {
        // Error level under the tag NGSdk; filter logcat by that tag.
        Log.e("NGSdk", msg);
    }
}
