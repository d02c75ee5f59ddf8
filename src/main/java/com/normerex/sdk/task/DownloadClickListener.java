/*
 * A view click hands the held CheckVersionTask to the static CheckVersionTask.startDownload.
 */
package com.normerex.sdk.task;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener
{
	final CheckVersionTask checkTask;
	
	
	DownloadClickListener(CheckVersionTask task)
    {
        checkTask = task;
    }
	
	public final void onClick(View v) {
	        CheckVersionTask.startDownload(checkTask);
	}
}
