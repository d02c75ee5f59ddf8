/*
 * The negative button of the download task's failure dialog: pressing it ends the process with
 * System.exit(0).
 */
package com.normerex.sdk.task;

import android.content.DialogInterface;

final class QuitClickListener implements DialogInterface.OnClickListener
{
	final UpdateDownloadTask downloadTask;
	
	
	QuitClickListener(UpdateDownloadTask task)
    {
        downloadTask = task;
        
    }
	
	public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
	}
}
