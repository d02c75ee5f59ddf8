/*
 * Fetches the single-player pay configuration for an order and opens PayActivity with the platform
 * the server names. doInBackground posts the parameters built from the order's role level.
 * onPostExecute then runs on the main thread with the raw body, which is null if the request
 * failed. A refusal or an unreadable reply ends in a prompt dialog instead.
 */
package com.normerex.single.sdk.task;

import android.content.Context;

import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.pay.PayActivity;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.PromptDialog;
import com.normerex.sdk.utils.RequestParamsBuilder;
import com.normerex.single.sdk.domain.SingleOrder;

import org.json.JSONObject;

/**
 * Asks the pay server which channels the single-player game may use, then opens the pay screen.
 */
public class GetSinglePayConfigTask extends BaseTask {

	private SingleOrder order;

	public GetSinglePayConfigTask(Context c, SingleOrder order) {
		super(c, null);
		this.order = order;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return HttpUtil.httpPost("https://api.gamesdk.example/pay/api/single_sdk_config",
				RequestParamsBuilder.buildSingleLoginParams(mTaskContext, order.getRoleLevel()));
	}

	@Override
	protected void onPostExecute(Object result) {
		String resultStr = (String) result;
		super.onPostExecute(resultStr);
		try {
			// A null body from a failed request, or text that is not JSON, throws here and ends in
			// the timeout prompt below.
			JSONObject jsonObject = new JSONObject(resultStr);
			if (jsonObject.optBoolean("success")) {
				// A reply without "pay_config" makes optJSONObject return null. The call on it
				// then throws and also lands in the timeout prompt.
				String payPlatform = jsonObject.optJSONObject("pay_config").optString("platform");
				PayActivity.start(mTaskContext, payPlatform, order);
			} else {
				// Shows the server's message followed by its code, for example message "x" with
				// error_code 3 gives "x(3)".
				PromptDialog.showPrompt(mTaskContext, jsonObject.optString("message") + "("
						+ jsonObject.optInt("error_code") + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
			PromptDialog.showPrompt(mTaskContext, "网络超时(GSPCT)");
		}
	}

}
