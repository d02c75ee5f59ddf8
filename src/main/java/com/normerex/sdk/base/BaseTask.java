package com.normerex.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.normerex.sdk.utils.ProgressDialogs;

/**
 * 异步加载任务基类：
 * <dl>
 * <dt>特点:
 * <dd>可在异步加载前显示等待对话框，并在任务执行结束后取消等待对话框。
 * </dl>
 * 
 * @param <Params>
 *            Type:The type of the parameters sent to the task upon execution.
 * @param <Progress>
 *            Type:The type of the progress units published during the
 *            background computation.
 * @param <Result>
 *            Type:The type of the result of the background computation.
 * @see AsyncTask
 */
public abstract class BaseTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	/**
	 * The context is used to show the wait dialog, and waitMsg is its text.
	 */
	public BaseTask(Context context, String waitMsg) {
		mTaskContext = context;
		mWaitMsg = waitMsg;
	}

	/** 重写onPreExecute方法，启动时显示等待对话框 */
	@Override
	protected void onPreExecute() {
		// Subclasses that override this must call super, or no wait dialog is shown.
		super.onPreExecute();
		mProgressDialog = ProgressDialogs.showProgress(mTaskContext, mWaitMsg);
	}

	/** 重写onPostExecute方法，结束时取消等待对话框 */
	@Override
	protected void onPostExecute(Result result) {
		// Subclasses that override this must call super, or the wait dialog stays open.
		super.onPostExecute(result);
		ProgressDialogs.dismissDialog(mProgressDialog);
	}

	/** Task初始化上下文对象 */
	public Context mTaskContext;
	/** 等待对话框 */
	protected Dialog mProgressDialog;
	/** 等待信息 */
	protected String mWaitMsg;
}
