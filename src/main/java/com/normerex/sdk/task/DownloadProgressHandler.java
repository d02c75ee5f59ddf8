/*
 * Runs on its handler's thread and rewrites the download task's progress dialog message, putting
 * the text of msg.obj inside it, when a message with what 100 arrives.
 */
package com.normerex.sdk.task;

import android.os.Handler;
import android.os.Message;

final class DownloadProgressHandler extends Handler
{
	final UpdateDownloadTask downloadTask;
	
	DownloadProgressHandler(UpdateDownloadTask task)
    {
        downloadTask = task;
    }
	
	public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            // msg.obj must be non-null here or toString throws.
            downloadTask.progressDialog.setMessage("下载中(" + msg.obj.toString() + ")");
            break;
        default:
            break;
    }

	    super.handleMessage(msg);
	}
}
