// Stand-in for the game SDK core's result callback (the host that loads this plug-in).
package com.misarel.hei.adapter.callback;

public interface ChannelSDKCallback {

    void onResult(int code, int extra, String msg);
}
