package com.normerex.sdk.task;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class StartUpdateListener implements DialogInterface.OnClickListener
{
	final CheckVersionTask checkTask;
	
	
	StartUpdateListener(CheckVersionTask task)
    {
        super();
	        checkTask = task;
    }
	
	public final void onClick(DialogInterface dialog, int which) {
        new UpdateDownloadTask(checkTask.mTaskContext, checkTask.downloadUrl, checkTask.latestVersionCode, checkTask.downloadProgress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        return;
	}
}
