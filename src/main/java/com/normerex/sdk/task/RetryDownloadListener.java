package com.normerex.sdk.task;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class RetryDownloadListener implements DialogInterface.OnClickListener
{
	final UpdateDownloadTask downloadTask;
	
	
	RetryDownloadListener(UpdateDownloadTask task)
    {
        super();
        downloadTask = task;
    }
	
	public final void onClick(DialogInterface dialog, int which) {
        AsyncTask executor = null;
        Void aVoid[] = null;
        executor = (AsyncTask)new UpdateDownloadTask(downloadTask.context, downloadTask.url, downloadTask.versionCode, downloadTask.totalSize);
        aVoid = new Void[0];
        executor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, aVoid);
        return;
	}
}
