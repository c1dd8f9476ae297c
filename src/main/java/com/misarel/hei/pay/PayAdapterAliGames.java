/*
 * Sends payments to the channel SDK and, separately, polls the backend for an order's state. pay
 * checks channel initialization and the channel uid, reads the sign and notify URL from the order
 * response, and starts the channel pay on the UI thread. createOrderExtra supplies the same
 * channel uid for order creation. queryOrders reads the activity, user id, callback and attempt
 * counter that pay leaves in static fields, so it depends on an earlier pay call, and it reports
 * through that stored callback. Result code 0 marks every failure here; 1 is sent only when a
 * queried order has state 2.
 */
package com.misarel.hei.pay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.misarel.hei.adapter.callback.ChannelSDKCallback;
import com.misarel.hei.adapter.entity.PaymentInfo;
import com.misarel.hei.adapter.entity.UserInfo;
import com.misarel.hei.adapter.function.PayAdapterBase;
import com.misarel.hei.android.okhttp.util.Parameter;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.UIUtils;
import com.misarel.hei.basic.BasicAdapterAliGames;
import com.misarel.hei.basic.SdkConfigAliGames;
import com.misarel.hei.net.callback.HeSDKNetCallback;
import com.misarel.hei.net.payment.HeSDKPaymentHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment adapter for the channel SDK. State is static because the static queryOrders reads the
 * activity, user id and callback saved by the most recent pay call.
 */
public class PayAdapterAliGames extends PayAdapterBase {
    private static final String TAG = "[PayAliGames] ";
    private static Activity mActivity;
    public static ChannelSDKCallback callback;
    private static String userId = "";
    private static int index = 0;

    @Override
    public String getChannelAppId() {
        // Returns the fixed game id from the channel config, the same for every order.
        return SdkConfigAliGames.GAMEID;
    }

    @Override
    public HashMap<String, String> createOrderExtra(PaymentInfo paymentInfo, UserInfo userInfo) {
        // The channel uid goes in under accountId, the same key and value that pay later puts in
        // SDKParams.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accountId", userInfo.getChannelUid());
        return paramsMap;
    }

    @Override
    public void pay(final Activity activity, PaymentInfo paymentInfo, UserInfo userInfo, final ChannelSDKCallback mCallback) {
        // The callback is stored before any check, so even a call that fails early replaces the
        // callback that queryOrders reports to.
        callback = mCallback;
        if (!BasicAdapterAliGames.initSuccess) {
            HeLog.d(TAG + "pay  初始化失败");
            mCallback.onResult(0, 0, "初始化失败");
            return;
        }
        // Resetting the counter here gives each pay its own retry budget in queryOrders. These
        // fields are set only after the init check, so a call that fails there leaves the previous
        // activity and user id in place.
        index = 0;
        mActivity = activity;
        userId = userInfo.getUserID();
        // These channel flags are set before the login check, so they change even when the call
        // then stops for an empty channel uid.
        BasicAdapterAliGames.goPay = true;
        BasicAdapterAliGames.createOrder = false;

        String accountId = userInfo.getChannelUid();
        if (TextUtils.isEmpty(accountId)) {
            HeLog.d(TAG + "pay  请先登录");
            mCallback.onResult(0, 0, "未登陆");
            return;
        }

        // A response that is not valid JSON throws in the constructor below and ends in the outer
        // catch, which reports failure with an empty message.
        String response = paymentInfo.getResponse();
        try {
            // 解析client_response
            JSONObject jsonObject = new JSONObject(response);
            // 检查是否有错误
            final String error = jsonObject.optString("error");
            // The channel pay starts only when the response has no "error" field; otherwise that
            // error is reported with code 0. A missing sign or notifyUrl becomes an empty string
            // through optString.
            if (TextUtils.isEmpty(error)) {
                String sign = jsonObject.optString("sign");
                String notifyUrl = jsonObject.optString("notifyUrl");
                final SDKParams paramMap = new SDKParams();
                paramMap.put("amount", paymentInfo.getPrice());
                paramMap.put("accountId", accountId);
                paramMap.put("notifyUrl", notifyUrl);
                paramMap.put("cpOrderId", paymentInfo.getOrderId());
                paramMap.put("signType", "MD5");
                paramMap.put("sign", sign);
                HeLog.d(TAG + "SDKParams: " + paramMap);
                // The channel call runs later on the UI thread, so the outer catch cannot see its
                // failure; the inner catch reports it instead.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //支付接口，该接口必须在主线程中执行
                            UCGameSdk.defaultSdk().pay(activity, paramMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mCallback.onResult(0, 0, "");
                        }
                    }
                });
            } else {
                mCallback.onResult(0, 0, error);
            }
        } catch (Exception e) {
            mCallback.onResult(0, 0, "");
            HeLog.e("he-games", e.getMessage(), e);
        }

    }

    /**
     * Each call counts one attempt in index and queries the order with the user id from the last
     * pay. The first array element decides the outcome: state 2 reports success, and any other
     * state retries after 5 seconds while index is below 4. Trace after pay resets index to 0:
     * attempts 1, 2 and 3 retry and attempt 4 reports failure, so there are at most four queries
     * over about 15 seconds.
     */
    public static void queryOrders(final String orderId) {
        // The loading dialog is hidden only on a final outcome, never between retries.
        UIUtils.showLoadingDialog(mActivity);
        Parameter parameter = new Parameter();
        parameter.add("orderIds", orderId);
        parameter.add("userId", userId);
        index += 1;
        HeSDKPaymentHelper.getInstance().queryMissOrders(mActivity, parameter, new HeSDKNetCallback() {
            @Override
            public void onResult(ResultCode result, String data) {
                // A non-success network result ends polling at once, with no retry.
                if (result == ResultCode.SUCCESS) {
                    try {
                        HeLog.d(TAG, "queryMissOrder result " + result + ", " + data);
                        JSONArray array = new JSONArray(data);
                        // An empty array makes getJSONObject throw JSONException, which the catch
                        // below turns into a failure.
                        JSONObject object = array.getJSONObject(0);
                        int state = object.optInt("state");
                        if (state == 2) {
                            UIUtils.hideLoadingDialog(mActivity);
                            callback.onResult(1, 0, "");
                        } else {
                            if (index < 4) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        HeLog.e(TAG + "订单未查询到,即将重试 " + orderId);
                                        queryOrders(orderId);
                                    }
                                }, 5 * 1000);
                            } else {
                                UIUtils.hideLoadingDialog(mActivity);
                                callback.onResult(0, 0, "");
                            }
                        }
                    } catch (JSONException e) {
                        UIUtils.hideLoadingDialog(mActivity);
                        HeLog.e(TAG + "数据解析异常" + e.getMessage());
                        callback.onResult(0, 0, "");
                    }
                } else {
                    HeLog.e(TAG + "订单查询失败");
                    UIUtils.hideLoadingDialog(mActivity);
                    callback.onResult(0, 0, "");
                }
            }
        });
    }
}
