/*
 * Fetches the login configuration and opens the login dialog with the allowed login platforms,
 * passed as a JSON array string, and the register page value. A refusal shows the server message
 * with its error code. A missing or malformed response shows a timeout prompt.
 */
package com.normerex.sdk.task;

import android.content.Context;

import com.normerex.sdk.account.LoginDialog;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.PromptDialog;
import com.normerex.sdk.utils.RequestParamsBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLoginConfigTask extends BaseTask {

	public GetLoginConfigTask(Context c) {
		super(c, null);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return HttpUtil.httpPost("https://api.gamesdk.example/user/api/sdk_config",
				RequestParamsBuilder.buildPhoneParams(mTaskContext));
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
				JSONObject userConfigObject = jsonObject
						.optJSONObject("user_config");
				// optJSONObject and optJSONArray return null for absent keys, and a reply lacking
				// user_config or login_platform ends in the catch block's timeout prompt.
				JSONArray loginPlatform = userConfigObject
						.optJSONArray("login_platform");
				String registerPage = userConfigObject
						.optString("register_page");
				LoginDialog.openLoginDialog(mTaskContext,
						loginPlatform.toString(), registerPage);
			} else {
				PromptDialog.showPrompt(mTaskContext, message + "(" + errorCode + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
			PromptDialog.showPrompt(mTaskContext, "网络超时(GLCT)");
		}

	}

}
