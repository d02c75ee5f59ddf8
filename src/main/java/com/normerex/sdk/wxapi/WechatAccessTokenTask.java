/*
 * Exchanges the WeChat authorization code held on WXEntryActivity for tokens at the public OAuth
 * endpoint, then parses the JSON reply in onPostExecute. On success it stores an AccountInfo,
 * reports analytics, hands a SignInResult to NGSdkManager and closes the host activity. Any
 * exception after the request shows a toast and closes the host as well.
 */
package com.normerex.sdk.wxapi;

import android.content.Context;

import com.normerex.sdk.Constant;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.account.AccountInfo;
import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.account.AccountType;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.manager.AnalyticsManager;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class WechatAccessTokenTask extends BaseTask {

    /**
     * Supplies the authorization code read in doInBackground and the hostActivity used for saving,
     * toasts and finishing.
     */
    final WXEntryActivity activity;

    public WechatAccessTokenTask(WXEntryActivity host, Context context) {
        super(context, null);
        this.activity = host;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Map<String, String> queries = new HashMap<>();
        queries.put("appid", SdkConfig.wxAppId);
        queries.put("secret", SdkConfig.wxAppSecret);
        queries.put("code", activity.code);
        queries.put("grant_type", "authorization_code");
        // Sends appid, secret, code and grant_type=authorization_code as query parameters; the
        // body returned here is what onPostExecute receives.
        return HttpUtil.httpGet("https://api.weixin.qq.com/sns/oauth2/access_token", queries);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String resultStr = (String) result;
        super.onPostExecute(resultStr);
        try {
            JSONObject jsonObject = new JSONObject(resultStr);

            // An error reply has no access_token; getString throws and it fails below.
            String accessToken = jsonObject.getString("access_token");
            // optString gives an empty string when a key is absent, so a reply without
            // refresh_token or openid still succeeds with empty values.
            String refreshToken = jsonObject.optString("refresh_token");
            String openId = jsonObject.optString("openid");
            //用户信息
            SignInResult signInResult = new SignInResult();
            signInResult.setAccessToken(accessToken);
            signInResult.setOpenId(openId);

            signInResult.setPlatform("weixin");
            // The openid doubles as the tracking account id.
            signInResult.setTrackingAccountId(openId);
            signInResult.setStateCode(Constant.CODE_WEIXIN_LOGIN_SUCCESS);
            signInResult.setMsg("微信登录成功");
            //保存用户信息
            AccountStore.userType = AccountType.UserOfWechat;
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setAccessToken(accessToken);
            accountInfo.setRefreshToken(refreshToken);
            accountInfo.setOpenId(openId);
            accountInfo.setPlatform("weixin");
            accountInfo.setLoginTime(System.currentTimeMillis());

            // Account is persisted and analytics reported before NGSdkManager is told of the
            // sign-in, and the host is finished last.
            AccountStore.saveAccountInfo(activity.hostActivity, accountInfo);
            AnalyticsManager.getInstance().report();
            NGSdkManager.getInstance().onPreSignInSuccess(signInResult);
            activity.hostActivity.finish();

        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.def("\u7f51\u7edc\u8d85\u65f6(WXEA)", activity.hostActivity);
            activity.hostActivity.finish();
        }
    }
}
