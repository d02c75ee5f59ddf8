/*
 * Web activity that loads a page whose URL and title arrive as intent extras set by open.
 */
package com.normerex.sdk.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.normerex.sdk.base.BaseWebActivity;

public class W_ProtocolActivity extends BaseWebActivity {

    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, W_ProtocolActivity.class);
        intent.putExtra("protocol_url", url);
        intent.putExtra("web_title", title);
        // No new-task flag is added, so the caller's context needs to be an Activity.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleTextView.setText(getIntent().getStringExtra("web_title"));

        webView.loadUrl(getIntent().getStringExtra("protocol_url"));
    }

}
