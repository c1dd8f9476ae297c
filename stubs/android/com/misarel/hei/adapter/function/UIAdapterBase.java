// Stand-in for the game SDK core's UI adapter base (the host that loads this plug-in).
package com.misarel.hei.adapter.function;

import android.app.Activity;

import com.misarel.hei.adapter.callback.ChannelSDKCallback;

public abstract class UIAdapterBase {

    public abstract boolean hasExit();

    public abstract void exit(Activity activity, ChannelSDKCallback callback);
}
