/*
 * Static wrappers around SharedPreferences opened in private mode under a file name the caller
 * gives. Each call opens the named file itself, so no state is held between calls. Writers commit
 * synchronously and return true unless an exception is thrown; commit's own boolean result is
 * ignored. Readers fall back to a default value both for absent keys and when an exception occurs.
 */
package com.normerex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    public static boolean clearPrefs(Context context, String prefName) {
        try {
            SharedPreferences sp = context.getSharedPreferences(prefName,
                                                                Context.MODE_PRIVATE);
            // Removes every key in this one file; other preference files are untouched.
            sp.edit().clear().commit();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean putString(Context context, String prefName,
                                    String key, String value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(prefName,
                                                                Context.MODE_PRIVATE);
            sp.edit().putString(key, value).commit();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static String getString(Context context, String prefName,
                                   String key, String defaultValue) {
        // Starting from the default means an exception inside the try still returns defaultValue.
        String value = defaultValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(prefName,
                                                                Context.MODE_PRIVATE);
            value = sp.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static long getLong(Context context, String prefName, String key) {
        // A stored 0 and an absent key both read as 0, so callers cannot tell them apart.
        long value = 0;
        try {
            SharedPreferences sp = context.getSharedPreferences(prefName,
                                                                Context.MODE_PRIVATE);
            value = sp.getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean getBoolean(Context context, String prefName, String key) {
        // As with getLong, false means either a stored false or no value at all.
        boolean value = false;
        try {
            SharedPreferences sp = context.getSharedPreferences(prefName,
                                                                Context.MODE_PRIVATE);
            value = sp.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean putLong(Context context, String prefName, String key,
                                  long value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(prefName,
                                                                Context.MODE_PRIVATE);
            sp.edit().putLong(key, value).commit();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean putBoolean(Context context, String prefName, String key,
                                     Boolean value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(prefName,
                                                                Context.MODE_PRIVATE);
            // value is a boxed Boolean: a null is unboxed here, throws NullPointerException, and
            // the method returns false without writing anything.
            sp.edit().putBoolean(key, value).commit();
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
