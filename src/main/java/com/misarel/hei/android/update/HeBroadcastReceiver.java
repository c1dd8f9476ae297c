package com.misarel.hei.android.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misarel.hei.android.utils.HeLog;

/**
 * Receives the download notification's broadcasts sent through NotificationUtil's PendingIntents.
 */
public class HeBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "[HeBroadcastReceiver] ";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("notification_cancelled".equals(action)) {
            HeLog.d(TAG + "通知已取消");
            new NotificationUtil(context).deleteNotification();
        } else if ("notification_clicked".equals(action)) {
            // Installing belongs to the downloader, which this project does not hold.
            HeLog.d(TAG + "通知被点击");
        }
    }
}
