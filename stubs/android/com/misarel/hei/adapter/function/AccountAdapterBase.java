// Stand-in for the game SDK core's account adapter base (the host that loads this plug-in).
package com.misarel.hei.adapter.function;

import android.app.Activity;

import com.misarel.hei.adapter.callback.ChannelLoginCallback;
import com.misarel.hei.adapter.callback.ChannelSDKCallback;

public abstract class AccountAdapterBase {

    public abstract void login(Activity activity, ChannelLoginCallback callback);

    public abstract void logout(Activity activity, ChannelSDKCallback callback);
}
