/*
 * Asks the server whether the signed-in user must complete real-name verification. If an ID card
 * is required but not bound, the real-name dialog opens; otherwise sign-in completes through the
 * SDK manager. A wx_register value of 1 also records a WeChat registration event when analytics
 * are initialised.
 */
package com.normerex.sdk.task;

import android.content.Context;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.account.RealNameDialog;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.LogUtil;
import com.normerex.sdk.utils.PromptDialog;
import com.normerex.sdk.utils.RequestParamsBuilder;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckRealNameTask extends BaseTask {

	private SignInResult signInResult;
	private String extra;

	public CheckRealNameTask(Context c, SignInResult signInResult, String extra) {
		super(c, null);
		this.signInResult = signInResult;
		this.extra = extra;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return HttpUtil.httpPost("https://api.gamesdk.example/user/api/check_real",
				RequestParamsBuilder.buildPositionParams(signInResult, extra));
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
				// set_id_card, bind_id_card and wx_register default to 0 when absent, so a data
				// object lacking them finishes sign-in.
				JSONObject dataObject = jsonObject.optJSONObject("data");
				int setIdCard = dataObject.optInt("set_id_card");
				int bindIdCard = dataObject.optInt("bind_id_card");
				int wx_register = dataObject.optInt("wx_register");
				if (wx_register == 1) {
					LogUtil.info("wechat register");
					if (NGSdkManager.getInstance().isToutiaoInited()) {
						EventUtils.setRegister("weixin",true);
					}
				}
				// Only the pair set_id_card 1 and bind_id_card 0 opens the dialog; e.g. 1 and 1,
				// or 0 with anything, completes sign-in.
				if (setIdCard == 1 && bindIdCard == 0) {
					RealNameDialog.showRealNameDialog(mTaskContext, signInResult, null, null, extra);
				} else {
					NGSdkManager.getInstance().onSignInSuccess();
				}
			} else {
				// A refusal shows the server message followed by its code, e.g. message "denied"
				// with code 5 gives "denied(5)", and sign-in stops there.
				PromptDialog.showPrompt(mTaskContext, message + "(" + errorCode + ")");
			}
		} catch (JSONException e) {
			// An unparsable response shows only a timeout prompt.
			e.printStackTrace();
			PromptDialog.showPrompt(mTaskContext, "网络超时(CRNT)");
		}

	}

}
