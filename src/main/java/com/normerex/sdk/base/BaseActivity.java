/*
 * Base activity that registers each instance with TrackManager in onCreate and unregisters it in
 * onDestroy. Subclasses get view lookup by resource name and an empty click handler to override.
 */
package com.normerex.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.normerex.sdk.manager.TrackManager;
import com.normerex.sdk.utils.ResourceLookup;

public class BaseActivity extends Activity implements View.OnClickListener {

	protected final View findViewByName(String idName) {
		return findViewById(ResourceLookup.getIdId(this, idName));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TrackManager.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TrackManager.getInstance().unregister(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
}
