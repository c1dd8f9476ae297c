/*
 * Checks that ChannelAdapterAliGames reports the channel name "aligames", the class name
 * "AliGames" and SDK version "1.0.24". It also checks that each of its four adapter classes can be
 * instantiated reflectively as the matching adapter base type, which is how AliGamesChannelTest
 * obtains them.
 */
package com.misarel.hei.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.adapter.function.PayAdapterBase;
import com.misarel.hei.adapter.function.UIAdapterBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterAliGamesTest {

    @Test
    public void reportsTheChannelAndCreatesItsFourAdapters() throws Exception {
        ChannelAdapterAliGames channel = new ChannelAdapterAliGames();
        assertEquals("aligames", channel.getChannelName());
        assertEquals("AliGames", channel.getClassName());
        assertEquals("1.0.24", channel.getSDKVersion());
        assertTrue(channel.getAccountAdapterClass().newInstance() instanceof AccountAdapterBase);
        assertTrue(channel.getBasicAdapterClass().newInstance() instanceof BasicAdapterBase);
        assertTrue(channel.getPayAdapterClass().newInstance() instanceof PayAdapterBase);
        assertTrue(channel.getUIAdapterClass().newInstance() instanceof UIAdapterBase);
    }
}
