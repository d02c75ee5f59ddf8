package com.normerex.sdk.task;

import android.os.Handler;
import android.os.Message;

final class DownloadProgressHandler extends Handler
{
	final UpdateDownloadTask downloadTask;
	
	DownloadProgressHandler(UpdateDownloadTask task)
    {
        super();
        downloadTask = task;
    }
	
	public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            downloadTask.progressDialog.setMessage((new StringBuilder("下载中(")).append(msg.obj.toString()).append(")").toString());
            break;
        default:
            break;
    }

	    super.handleMessage(msg);
	}
}
