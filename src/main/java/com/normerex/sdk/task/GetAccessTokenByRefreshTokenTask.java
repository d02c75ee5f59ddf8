/*
 * Renews a WeChat login by calling the WeChat OAuth refresh_token endpoint with the configured
 * WeChat app id and a stored refresh token. From the reply it builds a SignInResult and a new
 * AccountInfo. It then saves the account, marks the user as a WeChat user and continues sign-in
 * through the SDK manager's pre-sign-in step.
 */
package com.normerex.sdk.task;

import android.content.Context;

import com.normerex.sdk.Constant;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.account.AccountInfo;
import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.account.AccountType;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.PromptDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetAccessTokenByRefreshTokenTask extends BaseTask {

	private String refreshToken;

	public GetAccessTokenByRefreshTokenTask(Context c, String refreshToken) {
		super(c, null);
		this.refreshToken = refreshToken;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("appid", SdkConfig.wxAppId);
		requestParams.put("grant_type", "refresh_token");
		requestParams.put("refresh_token", refreshToken);
		// Sent as a GET with query parameters, unlike the SDK's own endpoints in these tasks,
		// which are posted.
		return HttpUtil.httpGet("https://api.weixin.qq.com/sns/oauth2/refresh_token", requestParams);
	}

	@Override
	protected void onPostExecute(Object result) {
		String resultStr = (String) result;
		super.onPostExecute(resultStr);
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			// getString throws when access_token is absent, so a reply without a token ends in the
			// timeout prompt. The other fields use optString and become empty strings when absent.
			String accessToken = jsonObject.getString("access_token");
			// This local shadows the field, so the refresh token from the reply, not the one sent,
			// is what gets saved.
			String refreshToken = jsonObject.optString("refresh_token");
			String openid = jsonObject.optString("openid");
			SignInResult signInResult = new SignInResult();
			signInResult.setAccessToken(accessToken);
			signInResult.setOpenId(openid);
			signInResult.setPlatform("weixin");
			// The openid also serves as the tracking account id.
			signInResult.setTrackingAccountId(openid);
			signInResult.setStateCode(Constant.CODE_WEIXIN_LOGIN_SUCCESS);
			signInResult.setMsg("微信登录成功");
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.setAccessToken(accessToken);
			accountInfo.setRefreshToken(refreshToken);
			accountInfo.setOpenId(openid);
			accountInfo.setPlatform("weixin");
			accountInfo.setLoginTime(System.currentTimeMillis());
			AccountStore.userType = AccountType.UserOfWechat;
			AccountStore.saveAccountInfo(mTaskContext, accountInfo);
			NGSdkManager.getInstance().onPreSignInSuccess(signInResult);
		} catch (Exception e) {
			e.printStackTrace();
			PromptDialog.showPrompt(mTaskContext, "网络超时(GATBRTT)");
		}
	}

}
