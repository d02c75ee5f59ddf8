/*
 * Background task that posts the activity's current order, pay platform, pay type and extra to the
 * order endpoint. It then passes the raw response string to the activity's handleOrderResult on
 * the main thread.
 */
package com.normerex.sdk.pay;

import android.content.Context;

import com.normerex.sdk.base.BaseTask;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.RequestParamsBuilder;

final class CreateOrderTask extends BaseTask {

	final PayActivity activity;

	public CreateOrderTask(PayActivity activity, Context c) {
		super(c, null);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The activity fields are read only when the task runs, so they must be set before the
		// task is executed.
		return HttpUtil.httpPost("https://api.gamesdk.example/pay/api/order", RequestParamsBuilder.buildPayParams(activity, activity.order, activity.payPlatform, activity.payType, activity.payExtra));
	}

	@Override
	protected final void onPostExecute(Object result) {
		String resultStr = (String) result;
		super.onPostExecute(resultStr);
		activity.handleOrderResult(resultStr);
	}

}
