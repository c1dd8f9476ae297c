/*
 * Hands the game's exit flow to the channel SDK, calling its exit on the UI thread once channel
 * initialization has succeeded, and reports failures to the caller's callback.
 */
package com.misarel.hei.ui;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;

import com.misarel.hei.adapter.callback.ChannelSDKCallback;
import com.misarel.hei.adapter.function.UIAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.basic.BasicAdapterAliGames;

public class UIAdapterAliGames extends UIAdapterBase {
    private static final String TAG = "[UIAliGames] ";
    public static ChannelSDKCallback callback;

    @Override
    public boolean hasExit() {
        return true;
    }

    @Override
    public void exit(final Activity activity, final ChannelSDKCallback mCallback) {
        // The callback is saved in a static field before the init check, so even a call that fails
        // early replaces it.
        callback = mCallback;
        if (!BasicAdapterAliGames.initSuccess) {
            HeLog.d(TAG + "初始化失败");
            mCallback.onResult(0, 0, "初始化失败");
            return;
        }


        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The listener argument is null, so only an exception thrown by this call
                    // reaches mCallback.
                    UCGameSdk.defaultSdk().exit(activity, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallback.onResult(0, 0, "");
                }
            }
        });
    }
}
