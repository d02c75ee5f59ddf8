package com.normerex.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.normerex.sdk.account.AccountStore;
import com.normerex.sdk.utils.AppInfo;
import com.normerex.sdk.utils.DeviceInfo;
import com.normerex.sdk.utils.LogUtil;

/**
 * Singleton created eagerly, so install() may be called from any thread before crashes happen.
 */
final public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private static CrashHandler sInstance = new CrashHandler();

    String deviceId;
    String versionCode;
    String crashInfo;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    /**
     * Keeps the previous default handler. Installing it again keeps the one found before.
     */
    final public void install(Context context) {
        this.context = context;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.deviceId = DeviceInfo.getDeviceId(context);
        this.versionCode = String.valueOf(AppInfo.getVersionCode(context));
    }

    @Override
    final public void uncaughtException(Thread thread, Throwable ex) {
        AccountStore.disableJumpLogin(context);
        // The float manager is set by NGSdkManager.init only, not by the single-player SDK.
        if (NGSdkManager.getInstance().getFloatManager() != null) {
            NGSdkManager.getInstance().getFloatManager().release();
        }
        if (defaultHandler == null) {
            // The process is killed before the log call, so the lines after killProcess are not
            // expected to run.
            android.os.Process.killProcess(android.os.Process.myPid());
            LogUtil.info("uncaughtException call");
            System.exit(1);
        } else {
            String crashMsg = Log.getStackTraceString(ex);
            // Fields are written before the report thread starts, so CrashReportTask reads the
            // finished values. The previous default handler runs once the report is sent.
            crashInfo =
                    "[time]" + System.currentTimeMillis() +
                    ";[devices_name]" + Build.MODEL +
                    ";[devices_os]" + DeviceInfo.getOsVersion() +
                    ";[exception]" + crashMsg;
            LogUtil.info("crashMessage:" + crashMsg);
            // 在后台线程上报崩溃信息
            Thread report = new Thread(new CrashReportTask(this));
            report.start();
            try {
                report.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
