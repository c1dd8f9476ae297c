/*
 * Starts the channel SDK's login and logout on the UI thread after checking the adapter's init
 * flag. Each call keeps its callback in a static field so that the event handling elsewhere can
 * answer it later. Only two cases are answered here directly: init not done, and an exception
 * while starting the SDK call.
 */
package com.misarel.hei.account;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;

import com.misarel.hei.adapter.callback.ChannelLoginCallback;
import com.misarel.hei.adapter.callback.ChannelSDKCallback;
import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.basic.BasicAdapterAliGames;

/**
 * Login and logout go through the UC game SDK; its answers arrive as events that
 * BasicAdapterAliGames handles (4/5 login, 13/14 logout) with these static fields.
 */
public class AccountAdapterAliGames extends AccountAdapterBase {
    private static final String TAG = "[AccountAliGames] ";
    /**
     * Starts as an empty string, so a caller that reads it before any login gets an empty string,
     * not null.
     */
    public static String token = "";
    /**
     * One pending callback of each kind: a second login before the first is answered replaces the
     * first one's callback.
     */
    public static ChannelLoginCallback loginCallback;
    public static ChannelSDKCallback callback;

    @Override
    public void login(final Activity activity, final ChannelLoginCallback mCallback) {
        // Stored before the init check, so the field holds this callback even when the call fails
        // right away.
        loginCallback = mCallback;
        if (!BasicAdapterAliGames.initSuccess) {
            HeLog.d(TAG + "初始化失败");
            mCallback.onFailed(0, "初始化失败");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().login(activity, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception from the SDK call is reported with code 0 and an empty message,
                    // unlike the init failure, which carries "初始化失败".
                    mCallback.onFailed(0, "");
                }
            }
        });
    }

    @Override
    public void logout(final Activity activity, final ChannelSDKCallback mCallback) {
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
                    UCGameSdk.defaultSdk().logout(activity, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // As with login, an exception while starting logout gives code 0, extra 0 and
                    // an empty message.
                    mCallback.onResult(0, 0, "");
                }
            }
        });
    }
}
