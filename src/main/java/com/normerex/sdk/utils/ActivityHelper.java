package com.normerex.sdk.utils;

import android.app.Activity;

public final class ActivityHelper {

    /**
     * Tells the player that an SDK step has started; the step's own task shows its wait dialog.
     */
    public static void showLoading(Activity activity) {
        // Only a toast; nothing here blocks or needs dismissing.
        ToastUtil.def("加载中...", activity);
    }
}
