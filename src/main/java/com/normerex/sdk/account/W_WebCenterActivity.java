/*
 * Web activity for account services, chosen by an integer type extra: password recovery, user
 * center, gift, forum or customer service. The user center URL carries a token built from the
 * stored access token and the app id. Every page gets JavaScript turned on and a bridge object
 * registered as "java".
 */
package com.normerex.sdk.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.normerex.sdk.Constant;
import com.normerex.sdk.base.BaseWebActivity;
import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.utils.ToastUtil;

import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled"})
public class W_WebCenterActivity extends BaseWebActivity {

    public static void open(Context context, int type) {
        Intent i = new Intent(context, W_WebCenterActivity.class);
        i.putExtra("key_type", type);
        // The new-task flag lets a non-Activity context start this activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    // Puts the token and app id into JSON, such as {"access_token":"t","app_id":…}, then
    // Base64-encodes its bytes. Returns "" if building the JSON throws.
    private static String encodeAuthToken(String token) {
        String returnValue = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("access_token", token);
            jsonObject.put("app_id", SdkConfig.appId);
            returnValue = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra reads as 0.
        int webType = getIntent().getIntExtra("key_type", 0);
        String url = "";
        switch (webType) {
            case Constant.W_TYPE_FINDPASS:
                titleTextView.setText("找回密码");
                url = "https://my.gameportal.example/service/pwd_wap";
                break;
            case Constant.W_TYPE_USERCENTER:
                titleTextView.setText("个人中心");
                // The token comes from the last saved account and is empty if none was stored.
                AccountInfo accountInfo = AccountStore.loadAccountInfo(context);
                url = "https://my.gameportal.example/login/mobile_index?token="
                        + encodeAuthToken(accountInfo.getAccessToken()) + "&system=android";
                break;
            case Constant.W_TYPE_GIFT:
                titleTextView.setText("礼包");
                url = "https://my.gameportal.example/Helper/service/game_id/" + SdkConfig.appId + "/type/gift";
                break;
            case Constant.W_TYPE_BBS:
                titleTextView.setText("游戏论坛");
                url = "https://my.gameportal.example/Helper/service/game_id/" + SdkConfig.appId + "/type/bbs";
                break;
            case Constant.W_TYPE_CUSTOMER_SERVICE:
                titleTextView.setText("游戏客服");
                url = "https://my.gameportal.example/Helper/service/game_id/" + SdkConfig.appId;
                break;
            // finish only schedules closing the activity. Execution continues below with url still
            // empty.
            default:
                ToastUtil.def("Web类型错误", context);
                finish();
                break;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge through the global name "java".
        webView.addJavascriptInterface(new WebCallbackBridge(this), "java");
        webView.loadUrl(url);

    }

}
