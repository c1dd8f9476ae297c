// Stand-in for the game SDK core's hardware helper (the host that loads this plug-in): WebActivity
// calls processWebTag by reflection; this logs what reached the core.
package com.misarel.hei.android.helper;

import com.misarel.hei.android.utils.HeLog;

public class HeSDKHardwareHelper {

    public HeSDKHardwareHelper() {
    }

    public void processWebTag(int state, String params) {
        HeLog.d("[HeSDKHardwareHelper] processWebTag state: " + state + ", params: " + params);
    }
}
