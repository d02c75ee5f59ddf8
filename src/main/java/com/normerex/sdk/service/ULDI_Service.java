/*
 * IntentService that uploads device info at most once. On its worker thread it reads a stored
 * boolean flag. If the flag is unset it posts the device parameters, then sets the flag so later
 * starts skip the upload.
 */
package com.normerex.sdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.LogUtil;
import com.normerex.sdk.utils.PrefsHelper;
import com.normerex.sdk.utils.RequestParamsBuilder;

public class ULDI_Service extends IntentService {

	public ULDI_Service() {
		super("UpLoadDeviceInfo_Service");
	}

	public static void start(Context c) {
		c.startService(new Intent(c, ULDI_Service.class));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			boolean uploaded = PrefsHelper.getBoolean(this, "P_F_U_D", "khu");
			if (!uploaded) {
				String result = null;
				if (intent!=null) {
					result = HttpUtil.httpPost("https://api.gamesdk.example/user/device/android", RequestParamsBuilder.buildDeviceInfoParams(this));
					LogUtil.debug("the upload device result is : "+result);
				}
				// The flag is set whatever the post returned, including null.
				PrefsHelper.putBoolean(this, "P_F_U_D", "khu", true);
			}
		} catch (Exception e) {
			// An exception before the flag is written leaves it unset, so the next start tries the
			// upload again.
			e.printStackTrace();
		}
	}
}
