/*
 * Receives WeChat payment results: onCreate and onNewIntent both pass their intent to the shared
 * IWXAPI from NGSdkManager, which calls back onReq or onResp. onResp turns a pay response into a
 * PayResult carrying the trade number stored on PayActivity, delivers it to the init listener of
 * whichever SDK SdkConfig.isNgSdk selects, and then submits tracking data.
 */
package com.normerex.sdk.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.normerex.sdk.Constant;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.BaseActivity;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.pay.PayActivity;
import com.normerex.sdk.manager.TrackManager;
import com.normerex.sdk.utils.LogUtil;
import com.normerex.single.sdk.NGSingleSdkManager;
import com.ss.android.common.lib.EventUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the API object NGSdkManager holds, which its initWechat is expected to have set up.
        this.wxApi = NGSdkManager.getInstance().getWXApi();
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns this one rather than the intent
        // that created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.info("onResp. the errCode = " + baseResp.errCode);
        // Responses of any other type are only logged.
        if (ConstantsAPI.COMMAND_PAY_BY_WX == baseResp.getType()) {
            int code = 0;
            String desc = "";
            // Any other errCode is reported as a failure too.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The purchase event is sent only when isToutiaoInited reports true; the
                    // result code is set either way.
                    if (NGSdkManager.getInstance().isToutiaoInited()) {
                        EventUtils.setPurchase(null, PayActivity.productName,
                                PayActivity.tradeNo, 1, "weixinpay", "CNY", true, (int) PayActivity.amount);
                    }
                    code = Constant.CODE_PAY_SUCCESS;
                    desc = "支付成功";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_COMM:
                default:
                    code = Constant.CODE_PAY_FAILED;
                    desc = "支付失败";
                    break;
            }
            PayResult payResult = new PayResult();
            payResult.setStatusCode(code);
            payResult.setStatusMsg(desc);
            payResult.setTradeNo(PayActivity.tradeNo);
            // isNgSdk is set false by NGSingleSdkManager.singleInit, which sends the result to
            // that manager's listener instead.
            if (SdkConfig.isNgSdk) {
                NGSdkManager.getInstance().getInitListener().onPayFinish(payResult);
            } else {
                NGSingleSdkManager.getInstance().getInitListener().onPayFinish(payResult);
            }
            // Runs after the listener call for both success and failure.
            TrackManager.getInstance().submit();
        }
    }
}
