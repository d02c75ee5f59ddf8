/*
 * A dialog button listener that ends the whole process with System.exit(0), whichever button it is
 * attached to.
 */
package com.normerex.sdk.task;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener
{
	final CheckVersionTask checkTask;
	
	
	ExitClickListener(CheckVersionTask task)
    {
	        checkTask = task;
    }
	
	public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
	}
}
