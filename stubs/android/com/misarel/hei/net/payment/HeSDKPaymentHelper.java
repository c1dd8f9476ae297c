// Stand-in for the game SDK core's billing back-end client (the host that loads this plug-in):
// answers order queries on the main looper, like a network reply. Every order is unpaid (state 1)
// unless a test marked it paid (state 2).
package com.misarel.hei.net.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.misarel.hei.android.okhttp.util.Parameter;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.net.callback.HeSDKNetCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HeSDKPaymentHelper {
    private static final HeSDKPaymentHelper INSTANCE = new HeSDKPaymentHelper();
    private static final Set<String> paid = new HashSet<>();

    public static HeSDKPaymentHelper getInstance() {
        return INSTANCE;
    }

    /** For tests only: the server has seen this order paid. */
    public static void markPaid(String orderId) {
        paid.add(orderId);
    }

    public void queryMissOrders(Context context, Parameter parameter, final HeSDKNetCallback callback) {
        String orderIds = parameter.get("orderIds");
        HeLog.d("[HeSDKPaymentHelper] queryMissOrders orderIds: " + orderIds);
        final JSONArray array = new JSONArray();
        for (String id : orderIds.split(",")) {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderId", id);
            order.put("state", paid.contains(id) ? 2 : 1);
            array.put(new JSONObject(order));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(HeSDKNetCallback.ResultCode.SUCCESS, array.toString());
            }
        });
    }
}
