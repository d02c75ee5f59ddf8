/*
 * Verifies a saved account's access token with the server. On success it builds a SignInResult
 * from the stored account, sets the user type and passes the result to the SDK manager's
 * pre-sign-in step. Otherwise it clears the stored account data and starts the login configuration
 * fetch, which opens the login dialog.
 */
package com.normerex.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.normerex.sdk.Constant;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.account.AccountInfo;
import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.account.AccountType;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.PromptDialog;
import com.normerex.sdk.utils.RequestParamsBuilder;

import org.json.JSONObject;

public class CheckAccessTokenValidTask extends BaseTask {

	private AccountInfo accountInfo;

	public CheckAccessTokenValidTask(Context c, AccountInfo accountInfo) {
		super(c, null);
		this.accountInfo = accountInfo;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return HttpUtil.httpPost("https://api.gamesdk.example/user/api/check_token",
				RequestParamsBuilder.buildTokenParams(accountInfo.getAccessToken()));
	}

	@Override
	protected void onPostExecute(Object result) {
		String resultStr = (String) result;
		super.onPostExecute(resultStr);
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			if (jsonObject.optBoolean("success")) {
				SignInResult signInResult = new SignInResult();
				signInResult.setAccessToken(accountInfo.getAccessToken());
				signInResult.setOpenId(accountInfo.getOpenId());
				signInResult.setPlatform(accountInfo.getPlatform());
				// The tracking account id comes from the saved username, not from the token check
				// response.
				signInResult
						.setTrackingAccountId(AccountStore.getSavedUsername(mTaskContext));
				signInResult.setStateCode(Constant.CODE_LOGIN_SUCCESS);
				signInResult.setMsg("登录成功");
				AccountStore.userType = AccountType.UserOfXinYou;
				NGSdkManager.getInstance().onPreSignInSuccess(signInResult);
			} else {
				// Any response without success set to true discards the saved account and restarts
				// login from the config fetch on the thread pool.
				AccountStore.clearAccountData(mTaskContext);
				new GetLoginConfigTask(mTaskContext).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception e) {
			// A null or unparsable response ends here and only shows a timeout prompt, keeping the
			// saved account.
			e.printStackTrace();
			PromptDialog.showPrompt(mTaskContext, "网络超时(CAT)");
		}
	}

}
