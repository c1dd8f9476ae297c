/*
 * Reads device identifiers for the metadata: the Android id, which is also saved to the SDK
 * preferences, the IMEI when the phone-state permission is granted, and the advertising id, which
 * is looked up on a separate thread and saved under "deviceGaid" for later reads. Failures are
 * logged and give an empty string.
 */
package com.misarel.gsp.android.dc.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.HeSharedPreferences;

public class UDIDUtils {

    private static final String TAG = "[UDIDUtils] ";

    /**
     * A null ANDROID_ID becomes an empty string, and whatever value results overwrites
     * "deviceAndid" on every call.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        HeSharedPreferences.put(context, "deviceAndid", androidId);
        return androidId;
    }

    public static String getIMEI(Context context) {
        // Without READ_PHONE_STATE it returns an empty string without touching TelephonyManager;
        // any exception from the lookup also gives an empty string, while a null IMEI is returned
        // unchanged.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getImei();
        } catch (Exception e) {
            HeLog.e(TAG, "获取IMEI失败", e);
            return "";
        }
    }

    // The advertising id lookup blocks, so it runs on its own thread and is cached for later runs.
    public static void getGAdIdInThread(final Context context) {
        // Nothing signals when the lookup finishes, so a read of "deviceGaid" right after this
        // call can still find the older value or none.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    HeLog.d(TAG + "gaid : " + gaid);
                    HeSharedPreferences.put(context, "deviceGaid", gaid);
                } catch (Exception e) {
                    HeLog.e(TAG, "获取gaid失败", e);
                }
            }
        }).start();
    }
}
