/*
 * Checks at startup whether a newer package exists and decides how to prompt for it.
 * doInBackground posts the app id, ad id and installed version code to the package check endpoint.
 * onPostExecute parses the reply, and update_mode selects a dialog shown once per version, once
 * per day, every time, or as a dialog that cannot be cancelled. When no update applies but the
 * server did answer, leftover apk files in the gamesdk folder are deleted. Init success is
 * reported only on paths that do not return early after showing a dialog or meeting an unknown
 * mode.
 */
package com.normerex.sdk.task;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.normerex.ad.sdk.AdReporter;
import com.normerex.ad.sdk.AdSigner;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.utils.AppInfo;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.LogUtil;
import com.normerex.sdk.utils.PrefsHelper;
import com.normerex.single.sdk.NGSingleSdkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CheckVersionTask extends BaseTask {
	
	private int currentVersionCode;
	int latestVersionCode;
	private String updateText;
	String downloadUrl;
	private int updateMode;
	int packageSize;
	/**
	 * Stays false unless doInBackground got a non-empty body; it gates the apk cleanup.
	 */
	private boolean hasCheckResult = false;
	
	Handler updateHandler = new VersionCheckHandler(this);

	public CheckVersionTask(Context c) {
		super(c, null);
		this.currentVersionCode = AppInfo.getVersionCode(c);
	}

	// size 为更新包的字节数
	static void showTrafficDialog(CheckVersionTask task, int size) {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.mTaskContext);
		builder.setTitle("提示");
		// Integer division gives whole MiB, e.g. 5,500,000 bytes shows 5, and any size under
		// 1,048,576 bytes shows 0.
		builder.setMessage(String.format("本次更新需要消耗流量%dM，是否更新？\n(建议连接WIFI)",
				size / 1048576));
		builder.setPositiveButton("是", new StartUpdateListener(task));
		builder.setNegativeButton("否", new ExitClickListener(task));
		builder.show();
	}
	
	/**
	 * Fills the dialog fields from the reply and compares version codes, e.g. current 12 and
	 * latest 13 gives true. A missing data field, a missing key read with get, or a null result
	 * gives false. Fields already read before the failure keep their new values.
	 */
	private boolean isUpdateAvailable(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optBoolean("success")) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				this.latestVersionCode = dataObject.getInt("latest_version_code");
				this.updateText = dataObject.getString("update_text");
				this.downloadUrl = dataObject.getString("download_url");
				this.updateMode = dataObject.getInt("update_mode");
				return currentVersionCode < latestVersionCode;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	private void showUpdateDialog() {
		new AlertDialog.Builder(mTaskContext).setTitle("更新提示").setMessage(this.updateText)
				.setOnCancelListener(new DismissCancelListener(this))
				.setNegativeButton("下次再说", new DismissClickListener(this))
				.setPositiveButton("更新", new StartDownloadClickListener(this))
				.create().show();
	}
	
	/**
	 * Sends init success to the init listener of whichever manager SdkConfig.isNgSdk selects.
	 */
	static void notifyInitSuccess() {
		if (SdkConfig.isNgSdk) {
			NGSdkManager.getInstance().getInitListener().onInitSuccess();
		} else {
			NGSingleSdkManager.getInstance().getInitListener().onInitSuccess();
		}
	}

	/**
	 * Starts FetchVersionRunnable on a new plain thread, off the UI thread.
	 */
	static void startDownload(CheckVersionTask task) {
		new Thread(new FetchVersionRunnable(task)).start();
	}

	@Override
	protected Object doInBackground(Object... params) {
		String pid = String.valueOf(AppInfo.getVersionCode(mTaskContext));
		String adId = AdReporter.getInstance().getAdId();
		
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("gid", SdkConfig.appId);
		requestMap.put("adid", adId);
		requestMap.put("code_var", pid);
		String result = HttpUtil.httpPost("https://adapi.gamesdk.example/game/package/check", AdSigner.signParams(requestMap));
		// A null or empty body leaves hasCheckResult false, so a failed request never triggers the
		// cleanup.
		if (!TextUtils.isEmpty(result)) {
			hasCheckResult = true;
		}
		LogUtil.log("check version result is : "+result);
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		String resultStr = (String) result;
		super.onPostExecute(resultStr);
		if (isUpdateAvailable(resultStr)) {
			long currentTime;
			switch (updateMode) {
			case 1:// 每个版本只提示一次
				// The key includes the current version code, so after the app updates this prompt
				// can appear once more.
				String key1 = "ofp"+currentVersionCode;
				if (!PrefsHelper.getBoolean(mTaskContext, "P_F_N_CHECK_VERSION", key1)) {
					showUpdateDialog();
					PrefsHelper.putBoolean(mTaskContext, "P_F_N_CHECK_VERSION", key1, true);
					return;
				}
				break;
			case 2:// 每日弹出类型
				String key2 = "edp"+currentVersionCode;
				long lastMillis = PrefsHelper.getLong(mTaskContext, "P_F_N_CHECK_VERSION", key2);
				currentTime = System.currentTimeMillis();
				// Shows at most once per day per version; e.g. last shown at 10:00, a check at
				// 09:59 next day is skipped and one at 10:00 shows it.
				if (currentTime-lastMillis >= TimeUnit.DAYS.toMillis(1)) {
					showUpdateDialog();
					PrefsHelper.putLong(mTaskContext, "P_F_N_CHECK_VERSION", key2, System.currentTimeMillis());
					return;
				}
				break;
			case 3:// 无限性
				showUpdateDialog();
				return;
			case 4:// 强制性
				AlertDialog alertDialog = new AlertDialog.Builder(mTaskContext).setTitle("更新提示")
						.setMessage(this.updateText).setCancelable(false)
						.setPositiveButton("更新", null).create();
				alertDialog.show();
				// getButton returns null until the dialog is shown, so the listener is attached
				// after show. Setting it on the button directly replaces the default handler that
				// would dismiss the dialog on click.
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
						new DownloadClickListener(this));
				return;
			// An unknown update_mode returns with no dialog and no init-success notice.
			default:
				return;
			}
		} else {
			if (hasCheckResult) {
				// Deletes only regular files whose text after the last dot is apk; e.g. pkg.apk
				// goes, pkg.apk.txt stays, and a name with no dot is compared whole.
				String appPath = Environment.getExternalStorageDirectory()
						+ "/gamesdk/";
				File file = new File(appPath);
				File[] files = file.listFiles();
				// listFiles returns null when the folder is missing or unreadable, which skips the
				// cleanup.
				if (files != null) {
					for (File f : files) {
						String fileName = f.getName();
						if (f.isFile()) {
							String fileEndName = fileName.substring(fileName
									.lastIndexOf(".") + 1);
							if (fileEndName.equals("apk")) {
								f.delete();
							}
						}
					}
				}
			}
		}
		// Reached when no update applies, or when the once-per-version or daily prompt was already
		// shown.
		notifyInitSuccess();
	}
}
