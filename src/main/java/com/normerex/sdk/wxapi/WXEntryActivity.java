/*
 * Receives WeChat's callback intents. Both onCreate and onNewIntent hand the intent to the shared
 * WeChat API from NGSdkManager, which calls back onReq or onResp on this activity. A successful
 * login authorization stores its code and starts WechatAccessTokenTask. Every other response shows
 * a failure toast and closes the activity.
 */
package com.normerex.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.BaseActivity;
import com.normerex.sdk.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this activity with the answer to a login request; an accepted one is traded for an
 * access token by WechatAccessTokenTask.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Holds the authorization code from the last accepted login response. It is set just before
     * the token task starts.
     */
    String code;
    final Activity hostActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NGSdkManager.getInstance().getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this callback rather than the
        // one that created the activity.
        setIntent(intent);
        NGSdkManager.getInstance().getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Both conditions must hold: an auth response and ERR_OK. Cancelled, denied or other
        // response kinds fall to the failure branch.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            code = ((SendAuth.Resp) baseResp).code;
            // Running on the thread-pool executor keeps the task from queuing behind other
            // AsyncTasks on the default serial executor.
            new WechatAccessTokenTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            ToastUtil.def("微信授权失败", this);
            finish();
        }
    }
}
