/*
 * A dialog button press passes the CheckVersionTask to the static CheckVersionTask.startDownload,
 * the same call DownloadClickListener makes for a view click.
 */
package com.normerex.sdk.task;

import android.content.DialogInterface;

final class StartDownloadClickListener implements DialogInterface.OnClickListener
{
	final CheckVersionTask checkTask;
	
	
	StartDownloadClickListener(CheckVersionTask task)
    {
	        checkTask = task;
    }
	
	public final void onClick(DialogInterface dialog, int which) {
        CheckVersionTask.startDownload(checkTask);
	}
}
