/*
 * Downloads an update APK into a temp file on external storage, then opens the system installer on
 * it. The constructor sets up the shared progress dialog, resumes from any partial temp file and
 * starts a SpeedMonitor that reports through DownloadProgressHandler. onPreExecute shows the
 * dialog, doInBackground runs downloadFile, onProgressUpdate moves the bar, and onPostExecute
 * either installs or offers retry and quit. Sizes are tracked in bytes and decide the resume point
 * and completion, while the dialog shows whole megabytes.
 */
package com.normerex.sdk.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.normerex.sdk.utils.AppInfo;
import com.normerex.sdk.utils.SpeedMonitor;
import com.normerex.sdk.view.UpdateProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloadTask extends AsyncTask{
 
	private File tempFile;
	/**
	 * Set only in downloadFile; onPostExecute reads it to choose between installing and the retry
	 * dialog.
	 */
	private boolean downloadComplete = false;
	/**
	 * Bytes already in the temp file when the task was built; downloadFile uses this as the start
	 * of the Range header.
	 */
	private int downloadedSize = 0;
	private static final String downloadDir = Environment.getExternalStorageDirectory()+"/vxinyou/";
	private Handler progressHandler = new DownloadProgressHandler(this);
	int versionCode;
	/**
	 * Expected size in bytes; completion means the bytes written reach this value.
	 */
	int totalSize;
	String url;
	UpdateProgressDialog progressDialog;
	Context context;
	
	
	
	
    public UpdateDownloadTask(Context context, String url, int versionCode, int totalSize)
    {
        this.context = context;
        this.url = url;
        this.versionCode = versionCode;
        this.totalSize = totalSize;
        progressDialog = UpdateProgressDialog.getInstance(context);
        // Megabytes by integer division: 5,500,000 bytes gives 5371 KB, then 5 MB.
        progressDialog.setMax((totalSize/1024)/1024);
        progressDialog.setProgressNumberFormat("%1d MB/%2d MB");
        File dir = new File(Environment.getExternalStorageDirectory()+"/vxinyou/");
        // The name depends only on app id and version code, so a retry for the same version finds
        // the same partial file.
        String path = downloadDir + AppInfo.getAppId(context) + "_" + versionCode + "_temp.apk";
        if(!dir.exists()){
        	dir.mkdir();
        	tempFile = new File(path);
        } else {
	    	tempFile = new File(path);
	    	// resume from a partially downloaded file
	    	if(tempFile.exists()){
	    		// The file length in bytes becomes the resume offset, and the bar starts at its
	    		// whole megabytes.
	    		downloadedSize = (int)tempFile.length();
	    		progressDialog.setProgress((downloadedSize/1024)/1024);
	    	}
        }
        // The monitor starts at construction, before execute, and downloadFile stops it.
        SpeedMonitor speedMonitor = SpeedMonitor.getInstance(context, progressHandler, tempFile);
        speedMonitor.start();
    }
	private String downloadFile()
    {
		int downloadCount;
		int total = downloadedSize;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        // The file is already complete, so the network is skipped and the bar is filled to its
        // maximum.
        if(downloadedSize>=totalSize)
        {
        	downloadComplete = true;
	        downloadCount = (totalSize/1024)/1024;
            progressDialog.setProgress(downloadCount);
            SpeedMonitor speedMonitor = SpeedMonitor.getInstance(context, progressHandler, tempFile);
            speedMonitor.stop();
            return null;
        }        
		try {
			URL downloadUrl = new URL(this.url);
			// Append mode keeps the bytes already on disk, which matches the Range request
			// starting at downloadedSize.
			fos = new FileOutputStream(tempFile, true);
	        
			conn = (HttpURLConnection) downloadUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// request only the bytes not yet on disk
	        conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
			is = conn.getInputStream();
			conn.connect();
			if(conn.getResponseCode() == 200 || conn.getResponseCode() == 206){
				// a 200 sends the whole file, so the partial bytes on disk are dropped first
				if(conn.getResponseCode() == 200){
					downloadedSize = 0;
					fos.getChannel().truncate(0);
				}
				downloadCount = downloadedSize;
				total = downloadCount;
				int progress = 0;
				byte buffer[] = new byte[524288];
		        while(true){
		        	int len = is.read(buffer);
		        	if(len==-1||len==0){
		                break;
                    }
	                fos.write(buffer, 0, len);
	                total += len;
	                
	                // Once the expected total is reached, the bar is pinned to its maximum.
	                if(total>=totalSize){
	        	        downloadCount = (totalSize/1024)/1024;
	                    publishProgress(downloadCount);
	                } else {
		                // progress rises by one per step, so each new whole megabyte is published
		                // once: with progress 2, total reaching 3,145,728 bytes gives 3 > 2, and 3
		                // is published.
		                if((total/1024)/1024>progress){
	                        progress++;
		                    publishProgress(progress);
		                } 
	                }
		        }
		        // A stream that ends short leaves this false, which sends onPostExecute to the
		        // retry dialog.
		        downloadComplete = total >= totalSize;
			}
		} catch (Exception e) {
			// Any failure leaves downloadComplete false, so the user gets retry or quit.
			e.printStackTrace();
		} finally {
			if(conn!=null)
				conn.disconnect();
			// The monitor is stopped on every exit from the network attempt.
			SpeedMonitor speedMonitor = SpeedMonitor.getInstance(context, progressHandler, tempFile);
	        speedMonitor.stop();
	        try {
	        	if(is!=null)
	        		is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	        try {
	        	if(fos!=null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        // The result is always null; the outcome travels through downloadComplete.
        return null;
    }

  
    
    
    
    
    
    protected  Object doInBackground(Object[] params){
            return downloadFile();
    }
 
    protected void onPostExecute(Object result) {
		super.onPostExecute(result);
           if(downloadComplete){
        	   progressDialog.setMessage("下载完成，开始安装！");
        	   Intent intent = new Intent(Intent.ACTION_VIEW);
        	   // A file URI of the temp file with the APK MIME type makes the system open its
        	   // package installer.
        	   intent.setDataAndType(Uri.fromFile(tempFile), "application/vnd.android.package-archive");
        	   context.startActivity(intent);
           } else {
        	   // The dialog cannot be cancelled, so the user must pick retry or quit.
        	   AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        	   dialog.setTitle("提示").setMessage("网络异常，请打开网络后重试！").setCancelable(false)
        	   		.setPositiveButton("重试", new RetryDownloadListener(this))
        	   		.setNegativeButton("退出", new QuitClickListener(this)).show();
           }
    }
 
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before doInBackground begins.
        progressDialog.show();
    }
	
	protected void onProgressUpdate(Object[] values){
        super.onProgressUpdate(values);
        // values[0] is the megabyte count given to publishProgress.
        progressDialog.setProgress((Integer) values[0]);
    }
    
    
}
