// Stand-in for the game SDK core's login callback (the host that loads this plug-in).
package com.misarel.hei.adapter.callback;

public interface ChannelLoginCallback {

    void onLogin(String sid, String a, String b);

    void onFailed(int code, String msg);
}
