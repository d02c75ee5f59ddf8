/*
 * Before a payment, fetches the pay configuration for the signed-in user, sending the role level
 * taken from the order. The server chooses the pay platform. When an ID card is required but not
 * bound, the real-name dialog opens with the order, the platform and the pay tag; otherwise
 * PayActivity starts directly.
 */
package com.normerex.sdk.task;

import android.content.Context;

import com.normerex.sdk.account.RealNameDialog;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.domain.Order;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.pay.PayActivity;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.PromptDialog;
import com.normerex.sdk.utils.RequestParamsBuilder;

import org.json.JSONObject;

public class GetPayConfigTask extends BaseTask {

	private SignInResult signInResult;
	private Order order;

	public GetPayConfigTask(Context c, SignInResult signInResult, Order order) {
		super(c, null);
		this.signInResult = signInResult;
		this.order = order;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return HttpUtil.httpPost("https://api.gamesdk.example/pay/api/sdk_config",
				RequestParamsBuilder.buildRoleParams(mTaskContext, signInResult, order.getRoleLevel()));
	}

	@Override
	protected void onPostExecute(Object result) {
		String resultStr = (String) result;
		super.onPostExecute(resultStr);
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			boolean success = jsonObject.optBoolean("success");
			String message = jsonObject.optString("message");
			int errorCode = jsonObject.optInt("error_code");
			if (success) {
				JSONObject payConfigObject = jsonObject.optJSONObject("pay_config");
				// optString gives an empty platform when absent, and that value is passed on
				// unchanged.
				String payPlatform = payConfigObject.optString("platform");
				int setIdCard = payConfigObject.optInt("set_id_card");
				int bindIdCard = payConfigObject.optInt("bind_id_card");
				// As in the sign-in check, only set_id_card 1 with bind_id_card 0 sends payment
				// through the real-name dialog.
				if (setIdCard == 1 && bindIdCard == 0) {
					RealNameDialog.showRealNameDialog(mTaskContext, signInResult, order, payPlatform, "pay");
				} else {
					PayActivity.start(mTaskContext, payPlatform, order);
				}

			} else {
				PromptDialog.showPrompt(mTaskContext, message + "(" + errorCode + ")");
			}
		} catch (Exception e) {
			// Any exception, including a reply without pay_config, shows only the timeout prompt.
			e.printStackTrace();
			PromptDialog.showPrompt(mTaskContext, "网络超时(GPCT)");
		}
	}

}
