/*
 * Sends the real name and ID number entered in a RealNameDialog to the account service's
 * ID-binding endpoint on a background thread, then reads the JSON reply on the UI thread. A
 * successful reply marks the dialog verified and runs its finishAction. A failed reply shows the
 * server message with its error code. The dialog must already hold signInResult, realName and
 * idCard, because doInBackground reads those fields directly.
 */
package com.normerex.sdk.account;

import android.content.Context;

import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.PromptDialog;
import com.normerex.sdk.utils.RequestParamsBuilder;

import org.json.JSONObject;

final class BindIdCardTask extends BaseTask {
    final RealNameDialog dialog;
    
    public BindIdCardTask(RealNameDialog dialog, Context context) {
        super(context, null);
        this.dialog = dialog;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return HttpUtil.httpPost("https://api.account-service.example/user/api/bind_id_card",
                RequestParamsBuilder.buildRealNameParams(this.dialog.signInResult, this.dialog.realName, this.dialog.idCard));
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        String resultJsonStr = (String)result;
        // The raw reply goes to the base class before parsing, so the base handling runs whether
        // or not the reply turns out to be valid JSON.
        super.onPostExecute(resultJsonStr);
        try {
            JSONObject jsonResult = new JSONObject(resultJsonStr);
            boolean success = jsonResult.optBoolean("success");
            String msg = jsonResult.optString("message");
            int errorCode = jsonResult.optInt("error_code");
            if (success) {
                this.dialog.verified = true;
                this.dialog.finishAction();
            } else {
                // The dialog stays open and verified stays false, so the user can correct the
                // input and confirm again, or skip.
                PromptDialog.showPrompt(this.dialog.context, msg + "(" + errorCode + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the reply is null or not JSON; verified is left unchanged.
            PromptDialog.showPrompt(this.dialog.context, "网路超时(RNRD)");
        }
    }
}
