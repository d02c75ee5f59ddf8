/*
 * Sends one crash report: run posts the crash text, device id and version code already held by its
 * CrashHandler over HTTP and logs the raw response. The handler must fill those fields before this
 * task's thread starts.
 */
package com.normerex.sdk;

import com.normerex.sdk.utils.HttpUtil;
import com.normerex.sdk.utils.LogUtil;
import com.normerex.sdk.utils.RequestParamsBuilder;

final class CrashReportTask implements Runnable {

    final CrashHandler crashHandler;

    CrashReportTask(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    final public void run() {
        String responseAsJson = HttpUtil.httpPost(
                "https://api.gamesdk.example/user/helper/sdk_log",
                RequestParamsBuilder.buildReportParams(
                        crashHandler.crashInfo,
                        crashHandler.deviceId,
                        crashHandler.versionCode));
        LogUtil.info("the send exception result is : " + responseAsJson);
    }
}
