// Stand-in for the game SDK core's account helper (the host that loads this plug-in): the channel
// calls logout by reflection; this logs what reached the core.
package com.misarel.hei.android.helper;

import android.app.Activity;

import com.misarel.hei.android.utils.HeLog;

public class HeSDKAccountHelper {

    public HeSDKAccountHelper() {
    }

    public void logout(Activity activity, String channel) {
        HeLog.d("[HeSDKAccountHelper] logout channel: " + channel);
    }
}
