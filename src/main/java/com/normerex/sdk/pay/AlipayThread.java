/*
 * Runs the Alipay SDK's blocking pay call on this worker thread. It hands the raw result string to
 * the activity's payHandler as a message with what set to 9001, so the handler processes it on the
 * handler's own thread.
 */
package com.normerex.sdk.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.normerex.sdk.utils.LogUtil;

final class AlipayThread extends Thread {

	final PayActivity activity;

	private final String orderInfo;

	AlipayThread(PayActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public final void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo, true);
		LogUtil.debug("alipay result:" + result);
		Message msg = new Message();
		msg.what = 9001;
		msg.obj = result;
		activity.payHandler.sendMessage(msg);
	}

}
