/*
 * Posts one report map per intent to a fixed endpoint, retrying on failure. startUpload wraps the
 * map as an extra and starts the service. IntentService then handles queued intents one at a time
 * on a single worker thread, so a retry sleep delays every report queued behind it.
 */
package com.normerex.ad.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.LogUtil;
import com.normerex.sdk.utils.PrefsHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class UAL_Service extends IntentService {

    public UAL_Service() {
        super("UploadAdLogService");
    }

    public static void startUpload(Context context, HashMap<String, String> hashMap) {
        Intent intent = new Intent(context, UAL_Service.class);
        // HashMap is Serializable, so the map travels as one extra and is read back with
        // getSerializableExtra.
        intent.putExtra("upload_params", hashMap);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A failed post or a non-JSON reply counts as a failed attempt. Any other failure, such as
        // a missing extra or an interrupted sleep, is printed and ends this upload.
        try {
            HashMap hashMap = (HashMap) intent.getSerializableExtra("upload_params");
            String type = (String) hashMap.get("do");
            // the "active" event is uploaded only once
            if (!"active".equals(type) || !PrefsHelper.getBoolean(this, "P_F_AD_C", "kha")) {
                HashMap params = AdSigner.signParams(hashMap);
                // The wait between attempts is 5000 ms when SdkConfig.isDebug is set and 30000 ms
                // otherwise.
                int retryDelay = SdkConfig.isDebug ? 5000 : 30000;
                LogUtil.debug("the type " + type + " upload params is " + params);
                int tries = 0;
                // up to 3 attempts
                while (true) {
                    // Trace: tries 0 gives attempt 1, and if attempt 3 also fails the loop
                    // returns. That allows at most two sleeps, 60 s in all outside debug.
                    int currentTry = tries + 1;
                    LogUtil.debug("the type " + type + " upload begin, current times is " + currentTry);
                    String result = HttpUtil.httpPost("https://adapi.gamesdk.example/game/index/index/", params);
                    LogUtil.debug("the type " + type + " upload result is " + result);
                    boolean success = false;
                    try {
                        // optBoolean yields false when the success key is absent.
                        success = new JSONObject(result).optBoolean("success");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (success) {
                        if ("active".equals(type)) {
                            // The flag is set only after a success, so a failed active report is
                            // tried again on the next reportActive call.
                            PrefsHelper.putBoolean(this, "P_F_AD_C", "kha", true);
                        }
                        LogUtil.debug("the type " + type + " upload successed!");
                        return;
                    } else if (currentTry >= 3) {
                        LogUtil.debug("the type " + type + " upload finished!");
                        return;
                    } else {
                        Thread.sleep(retryDelay);
                        tries = currentTry;
                    }
                }
            } else {
                LogUtil.debug("the type active has uploaded, no need upload again.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
