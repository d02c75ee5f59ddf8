/*
 * Keeps one shared horizontal progress dialog titled for an update download, rebuilt whenever
 * getInstance sees a context that is not the same object, with setters forwarding to it.
 */
package com.normerex.sdk.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Process-wide singleton wrapping one non-cancelable horizontal progress dialog, for the latest
 * caller's context.
 */
public final class UpdateProgressDialog {
    private static UpdateProgressDialog instance;
    private        ProgressDialog       dialog;
    private        Context              context;

    public static UpdateProgressDialog getInstance(Context context) {
        // A caller with another context (a later screen) gets a dialog of its own.
        if (instance == null || instance.context != context) {
            instance = new UpdateProgressDialog(context);
        }
        return instance;
    }

    private UpdateProgressDialog(Context context) {
        this.context = context;
        this.dialog = new ProgressDialog(context);
        // Back press cannot dismiss it, and nothing in this class dismisses it either.
        this.dialog.setCancelable(false);
        this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.dialog.setTitle("更新");
        this.dialog.setMessage("下载中...");
    }

    /**
     * setMax and the number format can be set before show(); setProgress cannot.
     */
    public final void setMax(int i) {
        this.dialog.setMax(i);
    }

    public final void setProgressNumberFormat(String str) {
        this.dialog.setProgressNumberFormat(str);
    }

    /**
     * Updates are dropped until show() has run, so a value set before showing is lost.
     */
    public final void setProgress(int i) {
        if (this.dialog.isShowing())
            this.dialog.setProgress(i);
    }

    public final void setMessage(String str) {
        this.dialog.setMessage(str);
    }

    /**
     * Guarded so a repeated call does not show the dialog again.
     */
    public final void show() {
        if (!this.dialog.isShowing())
            this.dialog.show();
    }
}
