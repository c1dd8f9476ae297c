// Stand-in for the game SDK core's network callback (the host that loads this plug-in).
package com.misarel.hei.net.callback;

public interface HeSDKNetCallback {

    enum ResultCode { SUCCESS, FAILED }

    void onResult(ResultCode result, String data);
}
