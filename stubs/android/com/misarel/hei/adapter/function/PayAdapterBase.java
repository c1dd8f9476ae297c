// Stand-in for the game SDK core's pay adapter base (the host that loads this plug-in).
package com.misarel.hei.adapter.function;

import android.app.Activity;

import com.misarel.hei.adapter.callback.ChannelSDKCallback;
import com.misarel.hei.adapter.entity.PaymentInfo;
import com.misarel.hei.adapter.entity.UserInfo;

import java.util.HashMap;

public abstract class PayAdapterBase {

    public abstract String getChannelAppId();

    public abstract HashMap<String, String> createOrderExtra(PaymentInfo paymentInfo, UserInfo userInfo);

    public abstract void pay(Activity activity, PaymentInfo paymentInfo, UserInfo userInfo, ChannelSDKCallback callback);
}
