/*
 * A dialog button press launches an UpdateDownloadTask built from the check task's context,
 * download URL, latest version code and package size.
 */
package com.normerex.sdk.task;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class StartUpdateListener implements DialogInterface.OnClickListener
{
	final CheckVersionTask checkTask;
	
	
	StartUpdateListener(CheckVersionTask task)
    {
	        checkTask = task;
    }
	
	public final void onClick(DialogInterface dialog, int which) {
        // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead of
        // waiting on the default serial executor.
        new UpdateDownloadTask(checkTask.mTaskContext, checkTask.downloadUrl, checkTask.latestVersionCode, checkTask.packageSize).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
