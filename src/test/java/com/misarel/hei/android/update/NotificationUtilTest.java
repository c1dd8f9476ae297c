/*
 * Tests NotificationUtil's download notification (id 100, channel "1") through its shown,
 * progress, failed, complete and removed states. It also checks how HeBroadcastReceiver reacts
 * when the notification's click and delete intents are sent.
 */
package com.misarel.hei.android.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh util and manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    private final ShadowNotificationManager shadow = shadowOf(manager);
    private final NotificationUtil util = new NotificationUtil(app);

    /**
     * Returns null once the notification has been cancelled or was never posted.
     */
    private Notification shown() {
        return shadow.getNotification(100);
    }

    /**
     * Checks that the PendingIntent is a broadcast aimed explicitly at HeBroadcastReceiver with
     * the given action.
     */
    private void assertBroadcast(String action, PendingIntent pending) {
        assertTrue(shadowOf(pending).isBroadcast());
        Intent intent = shadowOf(pending).getSavedIntent();
        assertEquals(action, intent.getAction());
        assertEquals(HeBroadcastReceiver.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void showsUpdatesAndRemovesTheDownloadNotification() {
        // Showing creates the "AliGames" channel and an indeterminate progress notification with
        // click and delete broadcasts.
        util.showNotification();
        assertEquals("AliGames", manager.getNotificationChannel("1").getName());
        assertTrue(shown().extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        assertBroadcast("notification_clicked", shown().contentIntent);
        assertBroadcast("notification_cancelled", shown().deleteIntent);

        // At 50% the title shows the percentage, progress becomes determinate, the notification
        // alerts only once and is not auto-cancelled.
        util.updateProgress(50);
        assertEquals("已下载(50%)", shown().extras.getString(Notification.EXTRA_TITLE));
        assertNotEquals(0, shown().flags & Notification.FLAG_ONLY_ALERT_ONCE);
        assertFalse(shown().extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        assertEquals(0, shown().flags & Notification.FLAG_AUTO_CANCEL);
        // A failure replaces the text, and reaching 100 switches the title and enables
        // auto-cancel.
        util.updateProgressFailed();
        assertEquals("下载失败", shown().extras.getString(Notification.EXTRA_TEXT));
        util.updateProgress(100);
        assertEquals("下载完成 点击安装", shown().extras.getString(Notification.EXTRA_TITLE));
        assertNotEquals(0, shown().flags & Notification.FLAG_AUTO_CANCEL);

        // cancel removes the notification only; deleteNotification also removes the channel.
        util.cancel();
        assertNull(shown());
        util.deleteNotification();
        assertNull(manager.getNotificationChannel("1"));
    }

    @Test
    public void updatesDoNothingBeforeTheNotificationIsShown() {
        // Updates before showNotification post nothing.
        util.updateProgress(50);
        util.updateProgressFailed();
        assertEquals(0, shadow.size());
    }

    @Test
    public void receiverLogsAClickAndRemovesTheChannelOnDismissal() throws Exception {
        util.showNotification();
        // Idling the main looper delivers the broadcast; a click logs one HeSDK entry and keeps
        // the channel.
        shown().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[HeBroadcastReceiver] 通知被点击", ShadowLog.getLogsForTag("HeSDK").get(0).msg);
        assertNotNull(manager.getNotificationChannel("1"));
        // A click on the completed notification also logs, for two entries in all.
        util.updateProgress(100);
        shown().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowLog.getLogsForTag("HeSDK").size());

        // Dismissal sends the delete intent, and the receiver removes the channel.
        shown().deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.getNotificationChannel("1"));
    }
}
