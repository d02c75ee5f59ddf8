/*
 * Base dialog that applies a named theme, inflates the subclass layout in onCreate and sets an
 * asset font on the title view. show() and dismiss() register and unregister the dialog with
 * AnalyticsManager after the base call. A lazily created string map lets callers pass values into
 * the dialog.
 */
package com.normerex.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normerex.sdk.manager.AnalyticsManager;
import com.normerex.sdk.utils.ResourceLookup;

import java.util.HashMap;

/**
 * 弹出对话框基类
 */
public abstract class BaseDialog extends Dialog {
	
	public BaseDialog(Context context) {
		super(context, ResourceLookup.getStyleId(context,"vxinyouBaseDialogTheme"));
		this.context = context;
	}
	
	protected abstract int getLayoutId();
	
	public Context context;
	protected HashMap<String, String> params;
	
	/**
	 * 获取控件
	 */
	protected final View findViewByName(String id) {
		return findViewById(ResourceLookup.getIdId(context, id));
	}

	/**
	 * 传参数
	 */
	protected final void putValue(String key, String value) {
		// The map is made on the first put, so a dialog that never receives values keeps params
		// null.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put(key, value);
	}

	/**
	 * 取参数
	 */
	protected final String getValue(String key) {
		// Returns null both for a missing key and before any putValue call.
		return params == null ? null : params.get(key);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		AnalyticsManager.getInstance().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);

		// getLayoutId must give a layout holding a TextView named vxinyou_title_tv, or the cast or
		// setTypeface below fails.
		setContentView(getLayoutId());

		TextView titleTextView = (TextView) findViewByName("vxinyou_title_tv");
		Typeface fromAsset = Typeface.createFromAsset(getContext().getAssets(), "fonts/jt.ttf");
		titleTextView.setTypeface(fromAsset);
	}

	@Override
	public void show() {
		super.show();
		AnalyticsManager.getInstance().register(this);
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}

}
