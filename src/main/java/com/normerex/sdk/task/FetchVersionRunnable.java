/*
 * Opens an HTTP connection to the check task's download URL, stores the reported content length as
 * packageSize, and posts a message to the task's updateHandler: what 0 on success, 1 on
 * IOException.
 */
package com.normerex.sdk.task;

import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class FetchVersionRunnable
implements Runnable
{
	final CheckVersionTask checkTask;
	
	
	FetchVersionRunnable(CheckVersionTask task)
    {
        checkTask = task;
    }
	
	public final void run()
    {
		Message msg = new Message();
		HttpURLConnection urlConn = null;
        try {
            URL url = new URL(checkTask.downloadUrl);
            urlConn = (HttpURLConnection)url.openConnection();
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            urlConn.connect();
            // getContentLength gives -1 when the server sends no length, and that value is stored
            // as it is.
            checkTask.packageSize = urlConn.getContentLength();
            msg.what = 0;
        }
        catch (IOException ie)
        {
        	ie.printStackTrace();
        	msg.what = 1;
        } finally {
            if(urlConn != null)
                urlConn.disconnect();
            // Sent in finally so the handler gets a reply after an IOException too.
            checkTask.updateHandler.sendMessage(msg);
        }
    }
}
