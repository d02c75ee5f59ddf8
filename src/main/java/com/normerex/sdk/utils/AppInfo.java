/*
 * Static helpers over PackageManager and SdkConfig: this app's version code, the app id set at
 * init, and whether a given package is installed.
 */
package com.normerex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.normerex.sdk.base.SdkConfig;

public final class AppInfo {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version.
            return 0;
        }
    }

    /**
     * The SDK's app id, as given to init.
     */
    public static String getAppId(Context context) {
        return SdkConfig.appId;
    }

    /**
     * Returns true when PackageManager finds the package, and false only on NameNotFoundException.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
