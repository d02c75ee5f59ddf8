/*
 * Acts on the result of the version fetch. For code 0, it starts the update at once when the
 * active network is a connected Wi-Fi link, and otherwise shows CheckVersionTask's traffic dialog
 * with the package size. For code 1, it shows a connection error toast; other codes are ignored.
 */
package com.normerex.sdk.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.normerex.sdk.utils.ToastUtil;

final class VersionCheckHandler extends Handler
{
	final CheckVersionTask checkTask;
	
	
	VersionCheckHandler(CheckVersionTask task)
    {
        checkTask = task;
    }
	
	public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ConnectivityManager conn = (ConnectivityManager)checkTask.mTaskContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active; the null check then
                // leaves onWifi false.
                NetworkInfo nm = conn.getActiveNetworkInfo();
                boolean onWifi = false;
                if(nm!=null && nm.isConnected() && nm.getType()==ConnectivityManager.TYPE_WIFI)
                    onWifi=true;
                // download right away on Wi-Fi, otherwise ask the user first
                if(onWifi){
                    // Runs on the thread pool executor, as StartUpdateListener does.
                    new UpdateDownloadTask(checkTask.mTaskContext, checkTask.downloadUrl, checkTask.latestVersionCode, checkTask.packageSize).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                	CheckVersionTask.showTrafficDialog(checkTask, checkTask.packageSize);
                }
                break;
            case 1:
            	// A failed fetch only informs the user; no retry is started here.
            	ToastUtil.def("网络连接异常", checkTask.mTaskContext);
                break;
            default:
                break;
        }
    }
}
