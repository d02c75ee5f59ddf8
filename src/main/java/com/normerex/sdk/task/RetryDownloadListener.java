/*
 * The retry button starts a fresh UpdateDownloadTask with the same context, URL, version code and
 * total size. Its constructor finds the partial temp file, so the download resumes rather than
 * restarts.
 */
package com.normerex.sdk.task;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class RetryDownloadListener implements DialogInterface.OnClickListener
{
	final UpdateDownloadTask downloadTask;
	
	
	RetryDownloadListener(UpdateDownloadTask task)
    {
        downloadTask = task;
    }
	
	public final void onClick(DialogInterface dialog, int which) {
        new UpdateDownloadTask(downloadTask.context, downloadTask.url, downloadTask.versionCode, downloadTask.totalSize).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
