/*
 * Cancelling the dialog reports init success through the static
 * CheckVersionTask.notifyInitSuccess, then dismisses the dialog.
 */
package com.normerex.sdk.task;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener
{
	final CheckVersionTask checkTask;
	
	
	DismissCancelListener(CheckVersionTask task)
    {
        checkTask = task;
    }
	
	public final void onCancel(DialogInterface dialog) {
	        CheckVersionTask.notifyInitSuccess();
	        dialog.dismiss();
	}
}
