/*
 * Posts a registration with identity details and credentials taken from a RegisterAccountDialog
 * and, on success, turns the reply into a signed-in state. After a successful reply the steps run
 * in a fixed order. It sends an optional registration event, builds a SignInResult carrying the
 * new token, saves the account record and credentials, reports to the ad and analytics layers,
 * sets the user type, and finally hands the result to the SDK manager. A failed reply shows the
 * server message with its error code.
 */
package com.normerex.sdk.account;

import com.normerex.ad.sdk.AdReporter;
import com.normerex.sdk.Constant;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.manager.AnalyticsManager;
import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.domain.SignInResult;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.PromptDialog;
import com.normerex.sdk.utils.RequestParamsBuilder;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONObject;

final class RegisterAccountTask extends BaseTask {
    final RegisterAccountDialog dialog;

    public RegisterAccountTask(RegisterAccountDialog dialog) {
        super(dialog.context, null);
        this.dialog = dialog;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return HttpUtil.httpPost("https://api.account-service.example/user/api/reg",
                RequestParamsBuilder.buildRegisterParams(dialog.context, dialog.realName, dialog.idCard, dialog.telNum, dialog.username, dialog.password));
    }

    @Override
    protected final void onPostExecute(Object result) {
        String resultJsonStr = (String) result;
        super.onPostExecute(resultJsonStr);

        try {
            JSONObject jsonResult = new JSONObject(resultJsonStr);
            boolean success = jsonResult.optBoolean("success");
            String message = jsonResult.optString("message");
            int errorCode = jsonResult.optInt("error_code");
            if (success) {
                // The registration event is sent only when the SDK manager reports the event
                // library as initialized.
                if (NGSdkManager.getInstance().isToutiaoInited()) {
                    EventUtils.setRegister("normal", true);
                }
                String accessToken = jsonResult.optString("access_token");
                int bindMobile = jsonResult.optInt("bind_mobile");
                int bindEmail = jsonResult.optInt("bind_email");
                SignInResult signInResult = new SignInResult();
                signInResult.setAccessToken(accessToken);
                // The tracking account ID is the username the user typed, not a value from the
                // reply.
                signInResult.setTrackingAccountId(dialog.username);
                signInResult.setStateCode(Constant.CODE_REGISTER_SUCCESS);
                signInResult.setMsg("注册成功");

                AccountInfo info = new AccountInfo();
                info.setAccessToken(accessToken);
                info.setType("normal");
                // Bound when the server reports phone or email as bound; for example 1 and 0 gives
                // true, and two missing keys give 0 and false.
                info.setBound(bindMobile + bindEmail > 0);
                AccountStore.saveAccountInfo(dialog.context, info);

                AccountStore.saveCredentials(dialog.context, dialog.username, dialog.password);

                AdReporter.getInstance().register(dialog.context, dialog.username, "1");

                AccountStore.userType = AccountType.UserOfXinYou;

                AnalyticsManager.getInstance().report();

                // Called last so the saved record, credentials and user type are already in place
                // when the SDK continues the sign-in.
                NGSdkManager.getInstance().onPreSignInSuccess(signInResult);

            } else {
                PromptDialog.showPrompt(dialog.context, message + "(" + errorCode + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached on a null or non-JSON reply; nothing is saved in that case.
            PromptDialog.showPrompt(dialog.context, "网络超时(RD_70th_2)");
        }
    }
}
