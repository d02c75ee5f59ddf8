/*
 * Writes SDK messages to the Android log under the tag "NGSdk". debug, d and log all pass through
 * logWithTag, which drops the message unless SdkConfig.isDebug is true. info and warn always
 * write.
 */
package com.normerex.sdk.utils;

import android.util.Log;

import com.normerex.sdk.base.SdkConfig;

/**
 * The SDK's log. Debug lines are written only while SdkConfig.isDebug is set.
 */
public final class LogUtil {
    private static final String TAG = "NGSdk";

    public static void debug(String msg) {
        logWithTag(TAG, msg);
    }

    public static void d(String msg) {
        logWithTag(TAG, msg);
    }

    public static void log(String msg) {
        logWithTag(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        if (SdkConfig.isDebug) {
            // String.valueOf turns a null message into the text "null" rather than passing null to
            // Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
