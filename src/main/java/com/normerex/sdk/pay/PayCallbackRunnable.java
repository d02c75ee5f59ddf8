/*
 * Handles the JSON that the payment page sends through the JavaScript bridge, on the UI thread. It
 * stores the trade number on the activity and maps paystate 2 to success and 3 to failure. For
 * those two states it lets the activity finish with the page's autoclose flag. In every parsed
 * case it then reports a PayResult to the init listener of whichever SDK manager is active.
 */
package com.normerex.sdk.pay;

import com.normerex.sdk.Constant;
import com.normerex.sdk.NGSdkManager;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.domain.PayResult;
import com.normerex.sdk.utils.LogUtil;
import com.normerex.single.sdk.NGSingleSdkManager;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PayCallbackRunnable implements Runnable {

	final PayJsBridge jsInterface;
	private final String json;

	PayCallbackRunnable(PayJsBridge jsInterface, String json) {
		this.jsInterface = jsInterface;
		this.json = json;
	}

	@Override
	public final void run() {
		try {
			LogUtil.logWithTag("Webpay_onCallback", json);
			JSONObject jsonObject = new JSONObject(json);
			// optInt returns 0 for an absent key, so a missing paystate falls through the switch.
			int autoClose = jsonObject.optInt("autoclose");
			int payState = jsonObject.optInt("paystate");
			jsInterface.activity.tradeNo = jsonObject.optString("trade_no");
			// Any other paystate leaves statusCode and statusMsg as the activity already held
			// them, yet a result is still reported below.
			switch (payState) {
			case 2:
				if (NGSdkManager.getInstance().isToutiaoInited()) {
					// The purchase event is sent only when the analytics SDK was initialised. The
					// order money string is parsed as a float and truncated, e.g. "6.90" gives 6.
					EventUtils.setPurchase(
							null,
							jsInterface.activity.order.getOrderName(),
							jsInterface.activity.tradeNo,
							1,
							"weixin(H5)",
							"CNY", true, (int) Float.parseFloat(jsInterface.activity.order.getOrderMoney()));
				}
				jsInterface.activity.statusCode = Constant.CODE_PAY_SUCCESS;
				jsInterface.activity.statusMsg = "支付成功";
				jsInterface.activity.finishPay(autoClose);
				break;
			case 3:
				jsInterface.activity.statusCode = Constant.CODE_PAY_FAILED;
				jsInterface.activity.statusMsg = "支付失败";
				jsInterface.activity.finishPay(autoClose);
				break;
			}
			PayResult result = new PayResult();
			result.setTradeNo(jsInterface.activity.tradeNo);
			result.setStatusCode(jsInterface.activity.statusCode);
			result.setStatusMsg(jsInterface.activity.statusMsg);
			if (SdkConfig.isNgSdk) {
				NGSdkManager.getInstance().getInitListener().onPayFinish(result);
			} else {
				NGSingleSdkManager.getInstance().getInitListener().onPayFinish(result);
			}
		} catch (JSONException e) {
			// With malformed JSON the stack trace is printed and no PayResult reaches the
			// listener.
			e.printStackTrace();
		}
	}
}
