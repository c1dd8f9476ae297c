// Stand-in for the UC game SDK (outside code that no registry serves): a local sign-in and billing
// service. Events reach every registered receiver's @Subscribe methods, always posted to the main
// looper. It never tells the client that an order was paid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {
    private static final UCGameSdk INSTANCE = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean inited;
    private String sid;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("initSdk 需要 Activity");
        }
        ParamInfo info = (ParamInfo) params.get("gameParams");
        if (info.getGameId() > 0) {
            inited = true;
            send(1, null);
        } else {
            send(2, "无效的 gameId: " + info.getGameId());
        }
    }

    public void login(Activity activity, SDKParams params) {
        if (!inited) {
            send(5, "SDK 未初始化");
            return;
        }
        sid = UUID.randomUUID().toString();
        send(4, sid);
    }

    public void logout(Activity activity, SDKParams params) {
        if (sid != null) {
            sid = null;
            send(13, null);
        } else {
            send(14, null);
        }
    }

    public void pay(Activity activity, SDKParams params) {
        final String cpOrderId = (String) params.get("cpOrderId");
        final float amount = Float.parseFloat(String.valueOf(params.get("amount")));
        new AlertDialog.Builder(activity)
                .setTitle("UC 支付 " + amount)
                .setCancelable(false)
                .setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order created, then the pay UI closes.
                        send(7, order(cpOrderId, amount));
                        send(8, order(cpOrderId, amount));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(8, order(null, amount));
                    }
                })
                .show();
    }

    public void exit(Activity activity, SDKParams params) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏?")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(15, "退出");
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(16, "取消退出");
                    }
                })
                .show();
    }

    /** The user's account switch in the SDK's own menu. */
    public void switchAccount() {
        send(23, sid);
    }

    private static OrderInfo order(String orderId, float amount) {
        OrderInfo info = new OrderInfo();
        info.setOrderId(orderId);
        info.setOrderAmount(amount);
        return info;
    }

    // Receivers are read when the event is delivered, so one registered after the call still hears it.
    private void send(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                    for (Method m : receiver.getClass().getDeclaredMethods()) {
                        Subscribe s = m.getAnnotation(Subscribe.class);
                        if (s == null || s.event() != event) {
                            continue;
                        }
                        m.setAccessible(true);
                        try {
                            if (m.getParameterTypes().length == 0) {
                                m.invoke(receiver);
                            } else {
                                m.invoke(receiver, arg);
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
