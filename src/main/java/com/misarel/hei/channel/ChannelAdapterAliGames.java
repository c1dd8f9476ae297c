/*
 * Describes the AliGames channel to the framework. It gives the channel code in lowercase from
 * getChannelName and unchanged from getClassName. It also returns the account, basic, pay and UI
 * adapter classes for this channel.
 */
package com.misarel.hei.channel;

import com.misarel.hei.account.AccountAdapterAliGames;
import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.basic.BasicAdapterAliGames;
import com.misarel.hei.basic.SdkConfigAliGames;
import com.misarel.hei.pay.PayAdapterAliGames;
import com.misarel.hei.ui.UIAdapterAliGames;

public class ChannelAdapterAliGames extends ChannelAdapterBase {

    public ChannelAdapterAliGames() {
    }

    @Override
    public String getChannelName() {
        return SdkConfigAliGames.CHANNEL_CODE.toLowerCase();
    }

    @Override
    public Class<?> getAccountAdapterClass() {
        return AccountAdapterAliGames.class;
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterAliGames.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterAliGames.class;
    }

    @Override
    public Class<?> getUIAdapterClass() {
        return UIAdapterAliGames.class;
    }

    @Override
    public String getClassName() {
        return SdkConfigAliGames.CHANNEL_CODE;
    }

    @Override
    public String getSDKVersion() {
        // This version string is fixed here and is not read from the SDK at runtime.
        return "1.0.24";
    }
}
