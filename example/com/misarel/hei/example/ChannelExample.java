package com.misarel.hei.example;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game and the SDK core that load the AliGames channel, under Robolectric.
 * Run it with the command in README; every callback and result is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel(activity);
        web(activity);
        notificationAndLocale(activity);
        metaInfo(activity);
    }

    private void channel(Activity activity) throws Exception {
    }

    private void web(Activity activity) throws Exception {
    }

    private void notificationAndLocale(Activity activity) throws Exception {
    }

    private void metaInfo(Activity activity) throws Exception {
    }
}
