package com.normerex.sdk.utils;

import android.content.Context;

public final class PreferenceUtil {

    /**
     * Reads the app's default shared preferences, where the game stores its SDK marks and keys.
     */
    public static String getString(Context context, String key, String defaultValue) {
        // "<package>_preferences" is the file PreferenceManager.getDefaultSharedPreferences uses,
        // so values written there are read here.
        return PrefsHelper.getString(context, context.getPackageName() + "_preferences", key,
                defaultValue);
    }
}
