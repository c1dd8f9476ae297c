/*
 * Drives the AliGames adapters created by ChannelAdapterAliGames against UCGameSdk through init,
 * login and logout, payment with order confirmation, and exit. Callback results are collected in
 * `got`, and log counts show what each step did. setUp resets static adapter state, builds a fresh
 * activity and calls onCreateApplication; tearDown calls onDestroy.
 */
package com.misarel.hei.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.misarel.hei.account.AccountAdapterAliGames;
import com.misarel.hei.adapter.callback.ChannelLoginCallback;
import com.misarel.hei.adapter.callback.ChannelSDKCallback;
import com.misarel.hei.adapter.entity.PaymentInfo;
import com.misarel.hei.adapter.entity.UserInfo;
import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.adapter.function.PayAdapterBase;
import com.misarel.hei.adapter.function.UIAdapterBase;
import com.misarel.hei.basic.BasicAdapterAliGames;
import com.misarel.hei.basic.SdkConfigAliGames;
import com.misarel.hei.net.payment.HeSDKPaymentHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AliGamesChannelTest {
    private final List<String> got = new ArrayList<>();
    private final ChannelSDKCallback result = new ChannelSDKCallback() {
        @Override
        public void onResult(int code, int extra, String msg) {
            // Records code and message joined; an empty message leaves just the code, as in "1".
            got.add(code + msg);
        }
    };
    private Activity activity;
    private AccountAdapterBase account;
    private BasicAdapterBase basic;
    private PayAdapterBase pay;
    private UIAdapterBase ui;

    @Before
    public void setUp() throws Exception {
        // These flags and the token are static and would otherwise leak between tests.
        BasicAdapterAliGames.initSuccess = false;
        BasicAdapterAliGames.createOrder = false;
        BasicAdapterAliGames.goPay = true;
        SdkConfigAliGames.isLandscape = false;
        AccountAdapterAliGames.token = "";
        ChannelAdapterAliGames channel = new ChannelAdapterAliGames();
        account = (AccountAdapterBase) channel.getAccountAdapterClass().newInstance();
        basic = (BasicAdapterBase) channel.getBasicAdapterClass().newInstance();
        pay = (PayAdapterBase) channel.getPayAdapterClass().newInstance();
        ui = (UIAdapterBase) channel.getUIAdapterClass().newInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onCreateApplication reads the channel config; the first test sees GAMEID and isLandscape
        // set after it.
        basic.onCreateApplication(activity.getApplication());
    }

    @After
    public void tearDown() {
        basic.onDestroy(activity);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init() {
        // onCreate starts the SDK init; idling runs its posted callbacks.
        basic.onCreate(activity);
        idle();
    }

    /**
     * Presses a button on the most recent alert dialog, then runs what the click posted.
     */
    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * Counts log entries containing the text, one per entry.
     */
    private int logged(String part) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            n += item.msg.contains(part) ? 1 : 0;
        }
        return n;
    }

    /**
     * Price is "6"; the response plays the server's order JSON that pay reads.
     */
    private void pay(String orderId, String uid, String response) {
        PaymentInfo info = new PaymentInfo();
        info.setOrderId(orderId);
        info.setPrice("6");
        info.setResponse(response);
        UserInfo user = new UserInfo();
        user.setUserID("u1");
        user.setChannelUid(uid);
        pay.pay(activity, info, user, result);
        idle();
    }

    @Test
    public void readsConfigThenInitsUntilDestroyed() {
        assertEquals("1234567", SdkConfigAliGames.GAMEID);
        assertTrue(SdkConfigAliGames.isLandscape);
        init();
        assertTrue(BasicAdapterAliGames.initSuccess);
        // After onDestroy an SDK account switch is no longer handled, so nothing is logged.
        basic.onDestroy(activity);
        UCGameSdk.defaultSdk().switchAccount();
        idle();
        assertEquals(0, logged("onAccountSwitchRequest"));
    }

    @Test
    public void noNetworkOrGameIdZeroLeavesSdkUninited() {
        // A GAMEID of "0" is rejected with a logged error, then restored before the no-network
        // attempt, which also leaves initSuccess false.
        SdkConfigAliGames.GAMEID = "0";
        init();
        assertEquals(1, logged("初始化失败:无效的 gameId: 0"));
        SdkConfigAliGames.GAMEID = "1234567";
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        init();
        assertEquals(1, logged("no network"));
        assertFalse(BasicAdapterAliGames.initSuccess);
    }

    @Test
    public void loginLogoutAndAccountSwitch() {
        ChannelLoginCallback login = new ChannelLoginCallback() {
            @Override
            public void onLogin(String sid, String a, String b) {
                got.add("login " + sid);
            }

            @Override
            public void onFailed(int code, String msg) {
                got.add(code + msg);
            }
        };
        // Login before init fails with code 0; after init it yields the token, and two logouts
        // yield 1 then 0.
        account.login(activity, login);
        init();
        account.login(activity, login);
        idle();
        account.logout(activity, result);
        idle();
        account.logout(activity, result);
        idle();
        assertEquals(Arrays.asList("0初始化失败", "login " + AccountAdapterAliGames.token, "1", "0"), got);
        // An account switch from the SDK logs the channel out.
        UCGameSdk.defaultSdk().switchAccount();
        idle();
        assertEquals(1, logged("[HeSDKAccountHelper] logout channel: AliGames"));
    }

    @Test
    public void payPassesTheOrderToTheSdkAndReportsItPaid() {
        init();
        // Sign and notifyUrl come from the response; each order parameter must be logged exactly
        // once.
        pay("o-paid", "uid1", "{\"sign\":\"s1\",\"notifyUrl\":\"https://n\"}");
        for (String p : new String[] {"amount=6", "accountId=uid1", "notifyUrl=https://n", "cpOrderId=o-paid", "signType=MD5", "sign=s1"}) {
            assertEquals(p, 1, logged(p));
        }
        // With the order marked paid, confirming reports 1.
        HeSDKPaymentHelper.markPaid("o-paid");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("1"), got);
        UserInfo user = new UserInfo();
        user.setChannelUid("uid1");
        // The channel uid goes out as accountId, and the channel app id is the game id.
        assertEquals("uid1", pay.createOrderExtra(new PaymentInfo(), user).get("accountId"));
        assertEquals("1234567", pay.getChannelAppId());
    }

    @Test
    public void payErrors() {
        // In order: before init, empty uid, a non-JSON response giving 0 with an empty message,
        // and an error field passed on as the message.
        pay("o1", "uid1", "{}");
        init();
        pay("o1", "", "{}");
        pay("o1", "uid1", "not json");
        pay("o1", "uid1", "{\"error\":\"bad sign\"}");
        assertEquals(Arrays.asList("0初始化失败", "0未登陆", "0", "0bad sign"), got);
    }

    @Test
    public void unpaidOrderIsAskedFourTimesThenGives0AndCancelGives2() {
        init();
        // Confirming an unpaid order shows the loading dialog and checks the order every 5 s;
        // there is no result until the fourth check gives 0 and closes the dialog.
        pay("o-unpaid", "uid1", "{}");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        for (int i = 1; i <= 3; i++) {
            assertEquals(i, logged("orderIds: o-unpaid"));
            assertTrue(got.isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertEquals(4, logged("orderIds: o-unpaid"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Declining gives 2, and every dialog shown is closed.
        pay("o-cancel", "uid1", "{}");
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("0", "2"), got);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void exitAsksTheSdk() {
        // Exit before init fails; after it, confirming gives 1 and declining gives 2.
        assertTrue(ui.hasExit());
        ui.exit(activity, result);
        init();
        ui.exit(activity, result);
        idle();
        answer(AlertDialog.BUTTON_POSITIVE);
        ui.exit(activity, result);
        idle();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("0初始化失败", "1", "2"), got);
    }
}
