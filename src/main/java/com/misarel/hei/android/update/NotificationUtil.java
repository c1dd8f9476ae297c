package com.misarel.hei.android.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.misarel.hei.android.utils.SysUtils;

public class NotificationUtil {

    private final Context mContext;

    private final NotificationManager notificationManager;
    private String channelId = "1";
    private NotificationCompat.Builder notificationBuilder;

    public NotificationUtil(Context mContext) {
        this.mContext = mContext;
        this.notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification() {

        Intent openIntent = new Intent(mContext, HeBroadcastReceiver.class);
        openIntent.setAction("notification_clicked");

        // Request code 0 is shared with the cancel intent; the differing actions keep the two
        // PendingIntents distinct. The open intent fires on every tap, so a tap during the
        // download leaves the finished notification's tap working; FLAG_ONE_SHOT lets the cancel
        // intent fire only once.
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(
                mContext,
                0,
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent cancelIntent = new Intent(mContext, HeBroadcastReceiver.class);
        cancelIntent.setAction("notification_cancelled");

        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(
                mContext,
                0,
                cancelIntent,
                PendingIntent.FLAG_ONE_SHOT);

        String name = SysUtils.getAppName(mContext);
        // Kept in a field so the update methods can rebuild this same notification; they do
        // nothing until this method has run. The bar stays indeterminate until the first progress
        // update. Only the first post alerts, so progress updates do not sound again.
        notificationBuilder = new NotificationCompat.Builder(mContext, channelId)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOnlyAlertOnce(true)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setAutoCancel(false)
                .setProgress(100, 0, true)
                .setContentIntent(openPendingIntent)
                .setDeleteIntent(cancelPendingIntent);
        // Since android Oreo notification channel is needed.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Oreo and later the channel must exist before notify is called, or the
            // notification is not shown.
            NotificationChannel channel = new NotificationChannel(channelId,
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Id 100 is shared by cancel and the update methods, so each of their calls replaces this
        // same notification.
        notificationManager.notify(100,
                notificationBuilder.build());
    }

    public void cancel() {
        if (notificationManager != null)
            notificationManager.cancel(100);
    }

    public void deleteNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager != null) {
                    notificationManager.deleteNotificationChannel(channelId);
                }
            }
        } catch (Exception e) {
            //出现异常，不删除
        }
    }

    public void updateProgress(int progress) {
        if (notificationBuilder == null) {
            return;
        }
        // Values 0 to 99 show the percentage; anything above 99 counts as complete. Negative
        // values change nothing but the notification is still re-posted.
        if (progress >= 0 && progress < 100) {
            notificationBuilder.setContentTitle("已下载" + "(" + progress + "%" + ")");
            notificationBuilder.setProgress(100, progress, false);
        }


        if (progress > 99) {
            notificationBuilder.setContentTitle("下载完成 点击安装");
            notificationBuilder.setProgress(100, 100, false);
            // Only the finished notification is dismissed by a tap.
            notificationBuilder.setAutoCancel(true);

        }
        notificationManager.notify(100,
                notificationBuilder.build());
    }

    public void updateProgressFailed() {
        if (notificationBuilder == null) {
            return;
        }
        // Title and bar keep their last values; only the text changes.
        notificationBuilder.setContentText("下载失败");

        notificationManager.notify(100,
                notificationBuilder.build());
    }
}
