/*
 * Runs the SDK end to end inside one Robolectric test and prints what each step observes instead
 * of asserting. The channel's basic, account, pay and UI adapters go through init, login, payment
 * and exit; then the web page activity, the download notification, the saved-language handling and
 * the device metadata collection are exercised in turn. Every step shares one Activity and the
 * main looper, which the test idles by hand after each asynchronous call so queued callbacks and
 * dialogs appear before the next step reads them. Adapter state passes between steps through
 * static fields, so the order of calls inside channel() matters.
 */
package com.misarel.hei.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.misarel.gsp.android.BasicEnvironment;
import com.misarel.gsp.android.GspMetaInfo;
import com.misarel.gsp.android.dc.DcServerStub;
import com.misarel.gsp.android.dc.model.DcServerNode;
import com.misarel.hei.account.AccountAdapterAliGames;
import com.misarel.hei.adapter.callback.ChannelLoginCallback;
import com.misarel.hei.adapter.callback.ChannelSDKCallback;
import com.misarel.hei.adapter.entity.PaymentInfo;
import com.misarel.hei.adapter.entity.UserInfo;
import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.adapter.function.PayAdapterBase;
import com.misarel.hei.adapter.function.UIAdapterBase;
import com.misarel.hei.android.MiitHelper;
import com.misarel.hei.android.update.NotificationUtil;
import com.misarel.hei.android.utils.HeSharedPreferences;
import com.misarel.hei.android.utils.LocaleUtils;
import com.misarel.hei.basic.BasicAdapterAliGames;
import com.misarel.hei.basic.SdkConfigAliGames;
import com.misarel.hei.channel.ChannelAdapterAliGames;
import com.misarel.hei.community.R;
import com.misarel.hei.view.WebActivity;
import com.misarel.oaid.DeviceID;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: plays the game and the SDK core that load the AliGames channel, under Robolectric.
 * Run it with the command in README; every callback and result is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

    /**
     * Runs the four parts in order on one Activity that setup() has taken through its create,
     * start and resume steps; an exception in any part ends the run before the later parts.
     */
    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, and so every HeLog line, to standard output, where it
        // interleaves with the printed results.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel(activity);
        web(activity);
        notificationAndLocale(activity);
        metaInfo(activity);
    }

    /**
     * The four adapter classes come from the channel adapter and are built by reflection, so each
     * needs a public no-argument constructor. The calls keep this order because login checks
     * BasicAdapterAliGames.initSuccess, which is printed after the create steps, and the payment's
     * user takes the token that login leaves in AccountAdapterAliGames.
     */
    private void channel(Activity activity) throws Exception {
        ChannelAdapterAliGames channel = new ChannelAdapterAliGames();
        AccountAdapterBase account = (AccountAdapterBase) channel.getAccountAdapterClass().newInstance();
        BasicAdapterBase basic = (BasicAdapterBase) channel.getBasicAdapterClass().newInstance();
        PayAdapterBase pay = (PayAdapterBase) channel.getPayAdapterClass().newInstance();
        UIAdapterBase ui = (UIAdapterBase) channel.getUIAdapterClass().newInstance();
        // Work posted to the main thread runs only when the test idles this looper, which is why
        // each asynchronous call below is followed by idle().
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // Application-level setup comes first; the config line is printed after it so it shows the
        // values SdkConfigAliGames holds at that point.
        basic.onCreateApplication(activity.getApplication());
        System.out.println("config: gameId " + SdkConfigAliGames.GAMEID + ", landscape " + SdkConfigAliGames.isLandscape);
        basic.onCreate(activity);
        // Runs whatever onCreate queued on the main looper, so initSuccess is read after that work
        // rather than before it.
        looper.idle();
        System.out.println("init: initSuccess " + BasicAdapterAliGames.initSuccess);

        // login keeps this callback in a static field and, when initSuccess is false, answers at
        // once with onFailed(0, "初始化失败") without reaching the channel SDK.
        account.login(activity, new ChannelLoginCallback() {
            @Override
            public void onLogin(String sid, String a, String b) {
                System.out.println("login: onLogin sid " + sid);
            }

            @Override
            public void onFailed(int code, String msg) {
                System.out.println("login: onFailed " + code + " " + msg);
            }
        });
        // Delivers the queued login result; after a failed login AccountAdapterAliGames.token
        // keeps its initial empty string, which the payment below then carries as the channel uid.
        looper.idle();

        // The order carries an id, a price of "6" and a server response JSON with a sign and a
        // notify url; createOrderExtra and pay are given it together with the user.
        PaymentInfo payment = new PaymentInfo();
        payment.setOrderId("HE20240001");
        payment.setPrice("6");
        payment.setResponse("{\"sign\":\"5d41402abc4b2a76\",\"notifyUrl\":\"https://pay.misarel.com/aligames/notify\"}");
        UserInfo user = new UserInfo();
        user.setUserID("10001");
        user.setChannelUid(AccountAdapterAliGames.token);
        System.out.println("pay: appId " + pay.getChannelAppId() + ", order extra " + pay.createOrderExtra(payment, user));
        // The outcome reaches the callback labelled "pay"; answer() then confirms the dialog left
        // after idle() through its positive button.
        pay.pay(activity, payment, user, printer("pay"));
        looper.idle();
        answer(looper);
        // The stand-in back end answers unpaid: four queries 5 s apart, then the result.
        looper.idleFor(Duration.ofSeconds(20));

        // hasExit is printed before exit(); after idle() the dialog that exit() leaves is
        // confirmed with its positive button, and the result goes to the "exit" printer.
        System.out.println("exit: hasExit " + ui.hasExit());
        ui.exit(activity, printer("exit"));
        looper.idle();
        answer(looper);
    }

    /**
     * Builds a callback that prefixes each result with the job name, so the pay and exit lines can
     * be told apart in the shared output.
     */
    private static ChannelSDKCallback printer(final String job) {
        return new ChannelSDKCallback() {
            @Override
            public void onResult(int code, int extra, String msg) {
                System.out.println(job + ": onResult " + code + " " + extra + " " + msg);
            }
        };
    }

    /**
     * Presses the positive button of the most recently shown AlertDialog and idles the looper so
     * the click's effects are delivered; with no dialog shown, getLatestAlertDialog gives null and
     * the getButton call throws.
     */
    private static void answer(ShadowLooper looper) {
        Button button = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
        System.out.println("dialog: " + button.getText());
        button.performClick();
        looper.idle();
    }

    /**
     * Checks how the web page activity reads its launch extras, lays out its buttons and handles
     * custom url schemes, then takes it through to destroy.
     */
    private void web(Activity activity) throws Exception {
        // The core opens the SDK's web page with Intent extras; Robolectric's WebView records the url.
        activity.startActivity(new Intent(activity, WebActivity.class)
                .putExtra("url", "https://sdk.misarel.com/activity/index.html")
                .putExtra("type", "game")
                .putExtra("orientation", "landscape")
                .putExtra("closePosition", "rightTop")
                .putExtra("backPosition", "leftTop"));
        // Robolectric records the Intent instead of starting WebActivity, so the recorded Intent
        // is taken back and the page is built from it, keeping the extras the activity reads.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<WebActivity> page =
                Robolectric.buildActivity(WebActivity.class, started).setup();
        WebActivity web = page.get();
        // Both views are looked up by ids from the page's layout; a missing id gives null here and
        // the lines below throw.
        WebView webView = web.findViewById(R.id.he_webview);
        ViewGroup bg = web.findViewById(R.id.he_rel_bg);
        ShadowWebView shadowWebView = shadowOf(webView);
        // getLastLoadedUrl shows the url the page passed to the WebView, and the orientation check
        // shows whether the "landscape" extra was applied.
        System.out.println("[web] opened " + started.getComponent().getShortClassName()
                + ", loaded url: " + shadowWebView.getLastLoadedUrl()
                + ", landscape: " + (web.getRequestedOrientation()
                == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        // The lookups take the close button as the third child of the background layout and the
        // back button as the fourth, so a change in the order of those children breaks them.
        View close = bg.getChildAt(2);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) close.getLayoutParams();
        System.out.println("[web] close button " + lp.width + "x" + lp.height + ", right/top margins "
                + lp.rightMargin + "/" + lp.topMargin + ", back button visible: "
                + (bg.getChildAt(3).getVisibility() == View.VISIBLE));

        // The page sends a message, then asks to be closed.
        WebViewClient client = shadowWebView.getWebViewClient();
        // A true result means the client handled the custom-scheme url itself instead of letting
        // the WebView load it.
        System.out.println("[web] message consumed: "
                + client.shouldOverrideUrlLoading(webView, "hemsg://sdk.misarel.com?event=share&result=ok"));
        // Operands are evaluated left to right, so isFinishing is read after the close url has
        // been handled.
        System.out.println("[web] close consumed: "
                + client.shouldOverrideUrlLoading(webView, "heaction://sdk.misarel.com?type=close")
                + ", finishing: " + web.isFinishing());
        // Takes the page through its remaining lifecycle steps so its destroy handling runs before
        // isDestroyed is read.
        page.pause().stop().destroy();
        System.out.println("[web] destroyed: " + web.isDestroyed());
    }

    /**
     * Posts the download notification and reads it back from Robolectric's notification manager,
     * then stores a language and applies it to the application and to a context.
     */
    private void notificationAndLocale(Activity activity) throws Exception {
        // The download notification: shown, then updated to 50 and to 100.
        NotificationUtil notificationUtil = new NotificationUtil(activity);
        notificationUtil.showNotification();
        NotificationManager manager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // 100 is the id the notification is read back under; each update replaces the notification
        // under that id, so it is fetched again after every update rather than kept from here.
        Notification notification = notifications.getNotification(100);
        // Channel "1" has to exist once the notification is shown, or getNotificationChannel gives
        // null and this line throws.
        System.out.println("通知渠道: " + manager.getNotificationChannel("1").getName()
                + ", 进度不确定: "
                + notification.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        notificationUtil.updateProgress(50);
        System.out.println("通知标题: "
                + notifications.getNotification(100).extras.getCharSequence(Notification.EXTRA_TITLE));
        notificationUtil.updateProgress(100);
        System.out.println("通知标题: "
                + notifications.getNotification(100).extras.getCharSequence(Notification.EXTRA_TITLE));

        // A saved language applied to the application, then to the activity's context.
        HeSharedPreferences.put(activity, LocaleUtils.LOCALE_LANGUAGE, "ja");
        // multiLanguage reads the saved "ja" value back from the preferences; Locale.getDefault is
        // printed alongside to show whether the process default changed too.
        LocaleUtils.multiLanguage(activity.getApplication());
        System.out.println("multiLanguage 语言: "
                + LocaleUtils.getCurrentLocale(activity.getApplication())
                + ", 默认: " + Locale.getDefault());
        // attachBaseContext returns a separate context, and the locale printed is read from that
        // context, not from the activity.
        Context localized = LocaleUtils.attachBaseContext(activity);
        System.out.println("attachBaseContext 语言: " + LocaleUtils.getCurrentLocale(localized));
    }

    /**
     * Sets up BasicEnvironment, gives the game package a version, points the metadata at a local
     * data-collection server and prints what it collects and what the server receives.
     */
    private void metaInfo(Activity activity) throws Exception {
        // init has to run before getMetaInfo: the singleton builds GspMetaInfo once from the
        // values init stored and keeps it, so a later init would not reach it.
        BasicEnvironment.getInstance().init(activity.getApplication(), DcServerNode.CN, "aligames_cn", "aligames");
        // The game's own version, as the installed game's package reports it.
        PackageInfo game = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // Changed before getMetaInfo is first called, so the version read through the package
        // manager is 1.0.3 and 103.
        game.versionName = "1.0.3";
        game.versionCode = 103;
        // The server is stopped in the finally block even when a step below throws.
        DcServerStub server = DcServerStub.start();
        try {
            GspMetaInfo meta = BasicEnvironment.getInstance().getMetaInfo();
            // Replaces the node url given to init, so the posts that follow go to the local
            // server.
            meta.setDcUrl(server.url());
            System.out.println("meta: dc url " + meta.getDcServerNodeUrl() + ", version " + meta.getGameVersion()
                    + " (" + meta.getGameVersionCode() + "), install key " + meta.getInstallKey()
                    + " (first " + meta.getIsFirstInstallkey() + "), time zone " + meta.getTimeZone()
                    + ", channel id " + meta.getApkCommentChannelId() + ", package " + meta.getPackageName()
                    + ", hotfix " + meta.getGameHotfixVersion());
            // Each id source gets a fixed value before initDeviceId, so the printed ids and the
            // bodies the server receives are the same on every run.
            DeviceID.setOaid("gsp-oaid-0001");
            MiitHelper.setIds("oaid-0001", "vaid-0001", "aaid-0001");
            AdvertisingIdClient.setId("gaid-0001");
            meta.initDeviceId();
            // Volley holds a second post to the same url until the first answer is delivered on the
            // main looper, so the looper runs while the server is waited for.
            for (int i = 0; i < 100 && server.bodies().size() < 2; i++) {
                // Waits for two request bodies: at most 100 rounds, each advancing the looper 50
                // ms and sleeping 50 ms of real time, so about 5 s in the worst case; the loop
                // ends early once the server holds two bodies.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            // A last pause and idle let the response to the final post be delivered on the main
            // looper before the bodies are printed.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            for (String body : server.bodies()) {
                System.out.println("meta: server received " + body);
            }
            // Fills the device, network and memory fields that the lines below print.
            meta.initMetaUserInfo();
            System.out.println("meta: ids oaid " + meta.getOaid() + ", gsp oaid " + meta.getGspOaid()
                    + ", vaid " + meta.getVaid() + ", aaid " + meta.getAaid() + ", gaid " + meta.getGaid()
                    + ", android id " + meta.getAndroidId() + ", imei " + meta.getImei());
            System.out.println("meta: device " + meta.getDeviceBrand() + " " + meta.getDeviceModel()
                    + ", pixel " + meta.getDevicePixel() + ", screen " + meta.getScreenSize() + "in, os "
                    + meta.getOsVersion() + ", root " + meta.isCrack() + ", cpu " + meta.getDeviceCpu()
                    + " (" + meta.getCupAbi() + "), simulator " + meta.isSimulator());
            System.out.println("meta: network " + meta.getNetworkType() + ", carrier " + meta.getCarrier()
                    + ", lang " + meta.getLang() + "_" + meta.getUserLocation() + ", ip " + meta.getIp()
                    + ", proxy " + meta.getProxyHost() + ":" + meta.getProxyPort());
            System.out.println("meta: ram " + meta.getTotalRam() + " GB, rom " + meta.getTotalRom()
                    + " GB, ua " + meta.getBrowser());
            System.out.println("meta: seq " + meta.getSeq_id() + " " + meta.getSeq_id() + ", client time "
                    + meta.getClientTime() + ", boot " + meta.getBootTimeMillis());
        } finally {
            server.stop();
        }
    }
}
