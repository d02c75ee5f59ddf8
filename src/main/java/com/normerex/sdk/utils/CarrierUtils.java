/*
 * Reads SIM details through TelephonyManager: getOperatorCode matches the subscriber ID against
 * four fixed five-digit prefixes and returns the one it starts with, and getSimCountry returns the
 * SIM country ISO code; RequestParamsBuilder puts both values into its request maps.
 */
package com.normerex.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class CarrierUtils {

	public static String getOperatorCode(Context context) {
        String operatorCode = "";
        try {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String iMSI = telManager.getSubscriberId();
            // A null or empty subscriber ID returns the empty string, and so does an ID that
            // starts with none of the four prefixes.
            if (TextUtils.isEmpty(iMSI)) {
                return operatorCode;
            }
            if (iMSI.startsWith("46000")) {

                operatorCode = "46000";
            } else if (iMSI.startsWith("46002")) {
                operatorCode = "46002";
            } else if (iMSI.startsWith("46001")) {
                operatorCode = "46001";
            } else if (iMSI.startsWith("46003")) {
                operatorCode = "46003";
            }
        } catch (Exception e) {
            // Any failure also yields the empty string, including the SecurityException thrown
            // when phone-state permission is missing.
            e.printStackTrace();
            return "";
        }
        return operatorCode;
    }

    public static String getSimCountry(Context context){
        // Unlike getOperatorCode, this method catches nothing, so failures reach the caller.
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telManager.getSimCountryIso();
    }
}
