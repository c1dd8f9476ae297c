/*
 * Connects the host framework's lifecycle hooks to the UC game SDK for the AliGames channel. At
 * application creation it reads the game id and screen orientation from asset config into
 * SdkConfigAliGames. At activity creation, if a network is connected, it initialises the SDK on
 * the UI thread and registers an event receiver, which onDestroy unregisters. The receiver turns
 * SDK events into calls on the static callbacks held by the account, pay and UI adapters. It also
 * keeps static flags that decide whether closing the pay screen leads to an order query, and
 * account switching runs a framework logout helper found by reflection.
 */
package com.misarel.hei.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.misarel.hei.account.AccountAdapterAliGames;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.NetworkUtils;
import com.misarel.hei.android.utils.PropertiesUtils;
import com.misarel.hei.pay.PayAdapterAliGames;
import com.misarel.hei.ui.UIAdapterAliGames;

import java.lang.reflect.Method;

public class BasicAdapterAliGames extends BasicAdapterBase {

    private static final String TAG = "[BasicAliGames] ";
    /**
     * Set only in onCreate after the network check passes; the account-switch handler passes it to
     * logout.
     */
    private Activity activity;

    /**
     * goPay lets queryOrder query only once, because this class only ever clears it. createOrder
     * is set only by the order-created event.
     */
    public static boolean initSuccess = false;
    public static boolean createOrder = false;
    public static boolean goPay = true;

    @Override
    public void onCreateApplication(Application application) {
        // Must run before ucSdkInit, which parses GAMEID with Integer.valueOf; a value that isn't
        // a decimal integer throws NumberFormatException there.
        SdkConfigAliGames.GAMEID = PropertiesUtils.getInstance().getBasicConfigValueFromAssets(application, SdkConfigAliGames.UC_GAMEID);
        String orientation = PropertiesUtils.getInstance().getBasicConfigValueFromAssets(application, SdkConfigAliGames.CONFIG_KEY_COMMON_ORIENT);
        // Only the exact lowercase value "landscape" turns landscape on; any other value, or a
        // missing one, leaves isLandscape false, so the SDK is set to portrait.
        if ("landscape".equals(orientation)) {
            SdkConfigAliGames.isLandscape = true;
        }
    }

    @Override
    public void attachBaseContextApplication(Application application, Context base) {

    }

    @Override
    public void onCreate(final Activity activity) {
        // Without a connection the method returns before storing the activity, initialising the
        // SDK or registering the receiver, so no SDK events reach this adapter unless onCreate
        // runs again with a network.
        if (!NetworkUtils.isConnect(activity)) {
            HeLog.d(TAG, "no network");
            return;
        }
        this.activity = activity;
        // Posted to the UI thread in this order: init first, then receiver registration.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ucSdkInit(activity);
                UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
            }
        });
    }

    /**
     * Builds the init parameters from SdkConfigAliGames: the parsed game id and the orientation go
     * into a ParamInfo stored under the "gameParams" key.
     */
    public static void ucSdkInit(Activity activity) {
        final ParamInfo paramInfo = new ParamInfo();
        paramInfo.setGameId(Integer.valueOf(SdkConfigAliGames.GAMEID));
        if (SdkConfigAliGames.isLandscape) {
            paramInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            paramInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", paramInfo);
        // AliLackActivityException is only printed, so the caller gets no failure signal and
        // initSuccess is left unchanged.
        try {
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Undoes the registration made in onCreate's UI-thread task.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    // Receives UC game SDK callbacks; the event values are the SDK's event ids.
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            // initSuccess is set true only here, and no code in this class sets it back to false.
            initSuccess = true;
            HeLog.i(TAG + "初始化成功");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            HeLog.e(TAG + "   初始化失败:" + msg);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            HeLog.d(TAG + "登录成功,sid:" + sid);
            // The session id is stored as the account token before the login callback hears of it;
            // the callback gets the sid first and empty strings for the other two arguments.
            AccountAdapterAliGames.token = sid;
            if (AccountAdapterAliGames.loginCallback != null) {
                AccountAdapterAliGames.loginCallback.onLogin(sid, "", "");
            }
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            HeLog.e(TAG + "登录失败:" + msg);
            if (AccountAdapterAliGames.loginCallback != null) {
                // Failures reach the login callback with code 0 and the SDK's message.
                AccountAdapterAliGames.loginCallback.onFailed(0, msg);
            }
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            if (AccountAdapterAliGames.callback != null) {
                // The account callback gets 1 for a successful logout and 0 for a failed one, as
                // in the handler below.
                AccountAdapterAliGames.callback.onResult(1, 0, "");
            }
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            if (AccountAdapterAliGames.callback != null) {
                AccountAdapterAliGames.callback.onResult(0, 0, "");
            }
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String sid) {
            HeLog.d(TAG + "onAccountSwitchRequest");
            // The new sid is not used; the handler only runs the framework logout with the
            // activity kept from onCreate.
            BasicAdapterAliGames.logout(activity);
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            String orderId = orderInfo.getOrderId();
            String orderSummary = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
            HeLog.d(TAG + "支付界面关闭 : " + orderSummary);
            // A query runs only when the SDK gave an order id and an order-created event has been
            // seen; otherwise the pay callback gets code 2. Example: closing the pay screen before
            // any order was created sends onResult(2, 0, "").
            if (!TextUtils.isEmpty(orderId) && createOrder) {
                queryOrder(orderInfo.getOrderId());
            } else {
                if (PayAdapterAliGames.callback != null) {
                    PayAdapterAliGames.callback.onResult(2, 0, "");
                }
            }
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            String orderSummary = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
            HeLog.d(TAG + "此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: " + orderSummary);
            // Nothing in this class clears createOrder, so after one order is created, every later
            // pay-screen close that carries an order id goes to queryOrder.
            createOrder = true;
        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            if (UIAdapterAliGames.callback != null) {
                // The UI callback gets 1 when exit is confirmed and 2 when it is cancelled, as in
                // the handler below.
                UIAdapterAliGames.callback.onResult(1, 0, "");
            }
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            if (UIAdapterAliGames.callback != null) {
                UIAdapterAliGames.callback.onResult(2, 0, "");
            }
        }
    };

    /**
     * Called only from the pay-screen-close handler in the event receiver.
     */
    private void queryOrder(String orderId) {
        if (goPay) {
            PayAdapterAliGames.queryOrders(orderId);
            goPay = false;
        }
    }


    /**
     * Finds the framework's account helper by class name, creates it with its no-argument
     * constructor and calls logout(Activity, String) with the channel code. Any lookup, creation
     * or invocation error is caught and only printed, so callers get no result.
     */
    public static void logout(Activity activity) {
        try {
            Class<?> helperClass = Class.forName("com.misarel.hei.android.helper.HeSDKAccountHelper");
            Method method = helperClass.getMethod("logout", Activity.class, String.class);
            Object helper = helperClass.newInstance();
            method.invoke(helper, activity, SdkConfigAliGames.CHANNEL_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
