/*
 * A dialog button press reports init success through the static
 * CheckVersionTask.notifyInitSuccess, then dismisses the dialog, whichever button was pressed.
 */
package com.normerex.sdk.task;

import android.content.DialogInterface;

final class DismissClickListener
implements DialogInterface.OnClickListener
{
	final CheckVersionTask checkTask;
	
	
	DismissClickListener(CheckVersionTask task)
    {
        checkTask = task;
    }
	
	public final void onClick(DialogInterface dialog, int which) {
	        CheckVersionTask.notifyInitSuccess();
	        dialog.dismiss();
	}
}
