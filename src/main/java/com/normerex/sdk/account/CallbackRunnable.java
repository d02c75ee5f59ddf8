/*
 * Handles one JSON message posted from the web page through WebCallbackBridge, running on the UI
 * thread. A successful message of type logout signs the user out. Any other successful message
 * reads bind_mobile and bind_email from its data object and, if their sum is positive, marks the
 * stored account as bound and saves it back. An unsuccessful or unparseable message only shows a
 * toast.
 */
package com.normerex.sdk.account;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.utils.LogUtil;
import com.normerex.sdk.utils.ToastUtil;

import org.json.JSONObject;

final class CallbackRunnable implements Runnable {
    private final String jsonStr;
    final WebCallbackBridge bridge;

    CallbackRunnable(WebCallbackBridge bridge, String jsonStr) {
        this.bridge = bridge;
        this.jsonStr = jsonStr;
    }

    @Override
    public final void run() {
        LogUtil.log("onUserCallBack jsonStr:" + jsonStr);

        try {
            JSONObject result = new JSONObject(jsonStr);
            boolean success = result.optBoolean("success");
            if (success) {
                String type = result.optString("type");
                if ("logout".equals(type)) {
                    NGSdkManager.getInstance().signOut(this.bridge.activity);
                } else {
                    JSONObject data = result.optJSONObject("data");
                    int bindMobile = data.optInt("bind_mobile");
                    int bindEmail = data.optInt("bind_email");
                    // Example: bind_mobile 0 and bind_email 1 sum to 1, so the account is marked
                    // bound; missing keys read as 0 and leave the stored record untouched.
                    if (bindMobile + bindEmail > 0) {
                        AccountInfo fromFile = AccountStore.loadAccountInfo(this.bridge.activity.context);
                        fromFile.setBound(true);
                        AccountStore.saveAccountInfo(this.bridge.activity.context, fromFile);
                    }
                }
            } else {
                ToastUtil.def("JS回调出错", this.bridge.activity.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.def("网络超时(WWCA)", this.bridge.activity.context);
        }
    }
}
