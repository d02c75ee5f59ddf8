/*
 * Gathers device facts for the SDK's reports: phone identifiers from system services, the OS
 * release, and CPU details read from kernel text files under /proc and /sys. Each static method
 * works on its own and keeps no state. The telephony and file readers catch failures and fall back
 * to empty strings, so callers get text they can put straight into a request. A missing Android id
 * becomes "unknow" instead.
 */
package com.normerex.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public final class DeviceInfo {

    /**
     * The IMEI, or "" where the system does not give it.
     */
    public static String getDeviceId(Context context) {
        // Any exception, such as a missing phone-state permission or a null TelephonyManager on a
        // device without telephony, ends in the catch and yields "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both a null and an empty Android id become the literal "unknow", so this never returns
        // null or "".
        return TextUtils.isEmpty(id) ? "unknow" : id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * [0] is the CPU model from /proc/cpuinfo ("" if unknown), [1] its BogoMIPS.
     */
    public static String[] getCpuInfo() {
        String[] info = {"", ""};
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines without a colon, such as the blank separators between processor blocks,
                // are skipped.
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                // Each slot keeps the first value that matches, so on output that lists a model
                // line per core, the first core's line wins. For example, "Hardware : Foo" sets
                // info[0] to "Foo", and later "model name" lines are then ignored.
                if (info[0].length() == 0 && ("Hardware".equals(name) || "model name".equals(name)
                        || "Processor".equals(name))) {
                    info[0] = value;
                } else if (info[1].length() == 0 && "BogoMIPS".equalsIgnoreCase(name)) {
                    info[1] = value;
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * The first core's highest frequency in kHz, or "" if the system does not tell it.
     */
    public static String getCpuFrequency() {
        try {
            BufferedReader reader = new BufferedReader(
                    new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            reader.close();
            // An empty file makes readLine return null, which is reported as "". Trailing
            // whitespace and newlines are trimmed.
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getCpuCount() {
        // Counts the processors available to the virtual machine, which need not equal the number
        // of cores listed in /proc/cpuinfo.
        return Runtime.getRuntime().availableProcessors();
    }
}
