// Stand-in for the game SDK core's channel adapter base (the host that loads this plug-in): the
// core asks a channel for its name, version and adapter classes.
package com.misarel.hei.adapter;

public abstract class ChannelAdapterBase {

    public abstract String getChannelName();

    public abstract Class<?> getAccountAdapterClass();

    public abstract Class<?> getBasicAdapterClass();

    public abstract Class<?> getPayAdapterClass();

    public abstract Class<?> getUIAdapterClass();

    public abstract String getClassName();

    public abstract String getSDKVersion();
}
