// Stand-in for the anti-fake library's emulator check (outside code that no registry serves): a
// check on Build fields, reported synchronously.
package com.snail.antifake.deviceid.emulator;

import android.content.Context;
import android.os.Build;

public class EmuCheckUtil {

    public interface CheckEmulatorCallBack {
        void onCheckSuccess(boolean isEmulator);

        void onCheckFaild();
    }

    public static void checkEmulatorFromCache(Context context, CheckEmulatorCallBack callBack) {
        boolean isEmulator;
        try {
            isEmulator = Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.HARDWARE.contains("goldfish")
                    || Build.HARDWARE.contains("ranchu")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for");
        } catch (Exception e) {
            callBack.onCheckFaild();
            return;
        }
        callBack.onCheckSuccess(isEmulator);
    }
}
