/*
 * Static helpers that read app and device facts: the app label, version and package, the OS
 * release, the screen diagonal, the presence of an su binary and the WebView user agent. Lookup
 * failures are logged and replaced with a default value.
 */
package com.misarel.hei.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebSettings;

import java.io.File;
import java.util.Locale;

public class SysUtils {
    private static final String TAG = "[SysUtils] ";
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/"};

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            HeLog.e(TAG, "获取versionName失败", e);
            // A package that cannot be found gives an empty name here and a version code of 0
            // below.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            HeLog.e(TAG, "获取versionCode失败", e);
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Splits the APK comment payload on ",", keeping trailing empty fields so positions hold.
     */
    public static String[] splitApkCommentFields(String src) {
        // With limit -1, "a,,b," gives ["a", "", "b", ""]; without it the trailing empty field
        // would be dropped and only three fields would remain.
        return src.split(",", -1);
    }

    /**
     * Screen diagonal in inches, with one decimal, e.g. "6.1".
     */
    public static String getClientSizeFromSystem(int width, int height, int densityDpi) {
        // For example, 1080 x 2340 pixels at 420 dpi gives sqrt(1080² + 2340²) ≈ 2577.2, and
        // 2577.2 / 420 ≈ 6.14, which prints as "6.1"; Locale.US keeps the dot whatever the default
        // locale is, and a densityDpi of 0 gives "Infinity".
        double inches = Math.sqrt((double) width * width + (double) height * height) / densityDpi;
        return String.format(Locale.US, "%.1f", inches);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True when an su binary exists in one of the usual directories.
     */
    public static boolean isRoot() {
        // Checks the five directories in order and stops at the first su file it finds; only the
        // file's existence is checked, not whether it can be run.
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The WebView's default user agent; cpuAbi is not used.
     */
    public static String getBrowserUserAgent(Context context, String cpuAbi) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            HeLog.e(TAG, "获取WebView UserAgent失败", e);
            // When the WebView cannot give its user agent, the JVM's http.agent property is
            // returned instead, which can be null.
            return System.getProperty("http.agent");
        }
    }
}
