package com.normerex.sdk.task;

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
        super();
        checkTask = task;
    }
	
	public final void handleMessage(Message msg) {
        ConnectivityManager conn = null;
        boolean isNet;
        AsyncTask executor = null;
        Void aVoid[] = null;
        switch (msg.what) {
            case 0:
                conn = (ConnectivityManager)(ConnectivityManager)checkTask.mTaskContext.getSystemService("connectivity");
                Object nm = conn.getActiveNetworkInfo();
                isNet = false;
                if(nm!=null && ((NetworkInfo)nm).isConnected() && ((NetworkInfo)nm).getType()==ConnectivityManager.TYPE_WIFI)
                    isNet=true;
                // download right away on Wi-Fi, otherwise ask the user first
                if(isNet){
                    executor = (AsyncTask)(new UpdateDownloadTask(checkTask.mTaskContext, checkTask.downloadUrl, checkTask.latestVersionCode, checkTask.downloadProgress));
                    aVoid = new Void[0];
                    executor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, aVoid);
                } else {
                	CheckVersionTask.showTrafficDialog(checkTask, checkTask.downloadProgress);
                }
                break;
            case 1:
            	ToastUtil.def("网络连接异常", checkTask.mTaskContext);
                break;
            default:
                break;
        }
        return;
    }
}
