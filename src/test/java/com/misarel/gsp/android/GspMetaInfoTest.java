/*
 * Robolectric tests for GspMetaInfo, which gathers app, channel, device and timing metadata.
 * Before each test the BasicEnvironment singleton has its cached metaInfo cleared by reflection
 * and is inited for the CN node with platform "plat_a". Tests then either call
 * GspMetaInfo.getInstance or build instances directly through meta(node). Inputs are planted
 * through HeSharedPreferences, Robolectric shadows and a synthetic APK from ChannelReaderTest.apk
 * whose path replaces the application's sourceDir. Results are read back through getters,
 * preferences and captured logs, and several values are compared at once as one Arrays.toString
 * string so that a mismatch shows every field in order.
 */
package com.misarel.gsp.android;

import static com.misarel.gsp.android.dc.model.DcServerNode.CN;
import static com.misarel.gsp.android.dc.model.DcServerNode.OVERSEA;
import static com.misarel.gsp.android.dc.model.DcServerNode.TEST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.misarel.gsp.android.dc.DcServerStub;
import com.misarel.gsp.android.dc.model.DcServerNode;
import com.misarel.gsp.android.dc.utils.walle.ChannelReader;
import com.misarel.gsp.android.dc.utils.walle.ChannelReaderTest;
import com.misarel.hei.android.MiitHelper;
import com.misarel.hei.android.utils.HeSharedPreferences;
import com.misarel.oaid.DeviceID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GspMetaInfoTest {

    private Application app;

    @Implements(EGL14.class)
    public static class NoEglDisplay {
        @Implementation
        protected static EGLDisplay eglGetDisplay(int id) {
            return null;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the cached metaInfo field of the BasicEnvironment singleton so an instance built
        // by an earlier test does not carry over.
        ReflectionHelpers.setField(BasicEnvironment.getInstance(), "metaInfo", null);
        BasicEnvironment.getInstance().init(app, CN, "plat_a", "aligames");
        // Resets the OAID held by DeviceID so that only the tests which set one see it.
        DeviceID.setOaid(null);
    }

    private void put(String key, String value) {
        HeSharedPreferences.put(app, key, value);
    }

    private String pref(String key) {
        return HeSharedPreferences.getString(app, key);
    }

    /**
     * Matches against all captured log entries joined into one string, so the text may be found in
     * any single entry.
     */
    private boolean logged(String text) {
        return ShadowLog.getLogs().toString().contains(text);
    }

    private static String list(Object... values) {
        return java.util.Arrays.toString(values);
    }

    /**
     * The built APK's signing block holds the given id/value pairs; with no pairs the APK has no
     * signing block at all.
     */
    private void install(Object... idValues) throws Exception {
        app.getApplicationInfo().sourceDir = ChannelReaderTest.apk("base", idValues).getPath();
    }

    private GspMetaInfo meta(DcServerNode node) {
        return new GspMetaInfo(app, node, "aligames");
    }

    @Test
    public void createsThroughBasicEnvironment() throws Exception {
        // Mutates the package info Robolectric keeps for the app's own package, which is where the
        // expected version 1.2 and code 12 come from.
        PackageInfo game = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        game.versionName = "1.2";
        game.versionCode = 12;
        put("deviceAndid", "cached");
        put("gsp_game_hotfix_version", "7");
        // From the assertion below, the comma fields of "ch1,x,sub1,tr1" map as: field 0 is the
        // channel id, field 2 the sub-platform and field 3 the track id; field 1 is not reported
        // by these getters.
        install(ChannelReader.CHANNEL_BLOCK_ID, "ch1,x,sub1,tr1");
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched only while the instance is built and is restored right
        // after; for this UTC+5:30 zone the expected getTimeZone value is 5.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        GspMetaInfo meta = GspMetaInfo.getInstance();
        TimeZone.setDefault(zone);
        // Expected: first-install key 1 on the first build, android id from the cached
        // "deviceAndid" preference, hotfix version 7 from its preference, and the plat and subplat
        // preferences written from the init platform and the channel block.
        assertEquals("[1.2, 12, 1, 5, cached, ch1, sub1, tr1, com.misarel.hei.channel.aligame, 7, plat_a, sub1]",
                list(meta.getGameVersion(), meta.getGameVersionCode(), meta.getIsFirstInstallkey(),
                        meta.getTimeZone(), meta.getAndroidId(), meta.getApkCommentChannelId(),
                        meta.getApkCommentSubPlatform(), meta.getApkCommentTrackId(), meta.getPackageName(),
                        meta.getGameHotfixVersion(), pref("gsp_dc_plat"), pref("gsp_dc_subplat")));
        // With "kept" stored in advance, an OVERSEA instance reports first-install 0, the same
        // install key, an empty android id and the stored sub-platform instead of the APK value.
        put("gsp_dc_subplat", "kept");
        GspMetaInfo again = meta(OVERSEA);
        assertEquals("[0, true, , kept]", list(again.getIsFirstInstallkey(),
                again.getInstallKey().equals(meta.getInstallKey()), again.getAndroidId(),
                again.getApkCommentSubPlatform()));
        // After a re-init with "plat_b" and a new CN instance, the platform preference follows the
        // new init and the sub-platform is the APK's "sub1" again.
        BasicEnvironment.getInstance().init(app, CN, "plat_b", "aligames");
        assertEquals("[sub1, plat_b, sub1]", list(meta(CN).getApkCommentSubPlatform(), pref("gsp_dc_plat"),
                pref("gsp_dc_subplat")));
    }

    @Test
    @Config(shadows = NoEglDisplay.class)
    public void leavesMissingFieldsNullAndLogsGlFailure() throws Exception {
        // A one-field channel block still yields the channel id; sub-platform and track id come
        // back null instead of failing.
        install(ChannelReader.CHANNEL_BLOCK_ID, "ch2");
        GspMetaInfo meta = meta(CN);
        assertEquals("[ch2, null, null]", list(meta.getApkCommentChannelId(),
                meta.getApkCommentSubPlatform(), meta.getApkCommentTrackId()));
        // With no signing block in the APK, channel id and track id are null.
        install();
        meta = meta(CN);
        assertEquals("[null, null]", list(meta.getApkCommentChannelId(), meta.getApkCommentTrackId()));
        // The EGL failure must be logged while construction still completes.
        assertTrue(logged("获取EGL异常"));
    }

    @Test
    public void setDcUrlFallsBackToTheNode() {
        GspMetaInfo meta = null;
        // For each node, an empty URL makes getDcServerNodeUrl fall back to that node's own
        // getDcUrl.
        for (DcServerNode node : DcServerNode.values()) {
            meta = meta(node);
            meta.setDcUrl("");
            assertEquals(node.getDcUrl(), meta.getDcServerNodeUrl());
        }
        // With "he_request_dc" true in "he_sdk_prefs", a null URL on the instance built for the
        // last DcServerNode value is expected to give the oversea address.
        app.getSharedPreferences("he_sdk_prefs", 0).edit().putBoolean("he_request_dc", true).commit();
        meta.setDcUrl(null);
        assertEquals("http://dc-oversea.example.com/dc", meta.getDcServerNodeUrl());
    }

    @Test
    public void initDeviceIdStoresAndReportsOaids() throws Exception {
        // DcServerStub records request bodies; setDcUrl points the instance at it so the OAID
        // reports arrive there.
        DcServerStub server = DcServerStub.start();
        GspMetaInfo meta = GspMetaInfo.getInstance();
        meta.setDcUrl(server.url());
        MiitHelper.setIds("o1", "v1", "a1");
        DeviceID.setOaid("n1");
        // The MiitHelper ids (oaid, vaid, aaid) and the DeviceID oaid are stored under separate
        // preference keys.
        meta.initDeviceId();
        assertEquals("[o1, n1, v1, a1]", list(pref("deviceOaid"), pref("gspDeviceOaid"),
                pref("deviceVaid"), pref("deviceAaid")));
        // Reports are sent asynchronously, so this pumps the main looper and waits up to 100
        // rounds of 50 ms (about 5 s) for two bodies.
        for (int i = 0; i < 100 && server.bodies().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        server.stop();
        // The first body carries the MiitHelper oaid under "oaid" and the second the DeviceID oaid
        // under "gsp_oaid"; the order is part of the assertion.
        assertEquals("o1", new JSONObject(server.bodies().get(0)).getString("oaid"));
        assertEquals("n1", new JSONObject(server.bodies().get(1)).getString("gsp_oaid"));
    }

    @Test
    public void initDeviceIdAsksByNode() throws Exception {
        MiitHelper.setIds("o1", null, null);
        AdvertisingIdClient.setId("g1");
        // On the TEST node the MiitHelper oaid is still stored, the failure to get a new OAID is
        // logged, and the advertising id is filled in later, hence the polling below.
        meta(TEST).initDeviceId();
        assertEquals("o1", pref("deviceOaid"));
        assertTrue(logged("get new OAID fail"));
        for (int i = 0; i < 100 && pref("deviceGaid").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("g1", pref("deviceGaid"));
        DeviceID.setOaid("n2");
        // On the OVERSEA node the DeviceID oaid "n2" is not stored and gspDeviceOaid stays empty.
        meta(OVERSEA).initDeviceId();
        assertEquals("", pref("gspDeviceOaid"));
    }

    @Test
    public void initMetaUserInfoGathersDevice() throws Exception {
        // Each id key gets "id" plus its index, so each getter in the assertion can be matched to
        // its key.
        String[] ids = {"deviceOaid", "gspDeviceOaid", "deviceAaid", "deviceVaid", "deviceGaid"};
        for (int i = 0; i < 5; i++) {
            put(ids[i], "id" + i);
        }
        ShadowBuild.setModel("Emulator");
        ShadowBuild.setBrand("Xiaomi");
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("cmcc");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000000000L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // 250000 blocks of Robolectric's default 4096-byte block size give 1,024,000,000 bytes,
        // which the expected ROM value 1.024 shows in units of 10^9 bytes; the RAM of
        // 4,000,000,000 bytes likewise shows as 4.0.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 250000, 0, 0);
        // Landscape orientation is why the expected pixel string is "470*320".
        RuntimeEnvironment.setQualifiers("+land");
        GspMetaInfo meta = meta(CN);
        meta.initMetaUserInfo();
        // Also expected: network MOBILE, the carrier name upper-cased to CMCC, language and
        // location from the default en/US locale, empty proxy host and port, and a simulator
        // verdict of true that is also written to "gsp_dc_simulator".
        assertEquals("[id0, id1, id2, id3, id4, Emulator, Xiaomi, 470*320, 3.6, false, MOBILE, CMCC, en, US, 4.0, 1.024, , , true, true]",
                list(meta.getOaid(), meta.getGspOaid(), meta.getAaid(), meta.getVaid(), meta.getGaid(),
                        meta.getDeviceModel(), meta.getDeviceBrand(), meta.getDevicePixel(), meta.getScreenSize(),
                        meta.isCrack(), meta.getNetworkType(), meta.getCarrier(), meta.getLang(),
                        meta.getUserLocation(), meta.getTotalRam(), meta.getTotalRom(), meta.getProxyHost(),
                        meta.getProxyPort(), meta.isSimulator(), pref("gsp_dc_simulator")));
    }

    @Test
    public void emulatorCheckCachedOrSkipped() throws Exception {
        // A cached "true" verdict is reported by isSimulator.
        put("gsp_dc_simulator", "true");
        GspMetaInfo meta = meta(CN);
        meta.initMetaUserInfo();
        assertTrue(meta.isSimulator());
        put("gsp_dc_simulator", "");
        // With the cache emptied and a single ABI, the first of the two log lines checked below is
        // expected.
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
        meta(CN).initMetaUserInfo();
        // The AssetManager reads apk("d"), whose he_basic_config.properties sets
        // gsp_android_simulator_switch=false, and the wrapper below serves it as the context's
        // assets.
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, ChannelReaderTest.apk("d").getPath());
        new GspMetaInfo(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself keeps the overridden assets visible to code that
                // switches to the application context.
                return this;
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        }, CN, "aligames").initMetaUserInfo();
        assertTrue(logged("当前系统架构不统一") && logged("判断模拟器开关关闭"));
        // With the switch off, no verdict is cached and the preference stays empty.
        assertEquals("", pref("gsp_dc_simulator"));
    }

    @Test
    public void seqTimesAndHotfixVersion() {
        GspMetaInfo meta = meta(CN);
        // Successive calls return increasing sequence numbers, 1 then 2 on this instance.
        assertEquals(1, meta.getSeq_id());
        assertEquals(2, meta.getSeq_id());
        assertTrue(meta.getClientTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Boot time is the wall clock minus elapsedRealtime, checked within 1000 ms.
        assertEquals(System.currentTimeMillis() - SystemClock.elapsedRealtime(), meta.getBootTimeMillis(), 1000);
        // An empty hotfix version is stored as "0".
        meta.setGameHotfixVersion("");
        assertEquals("0", pref("gsp_game_hotfix_version"));
        // Set through a second instance yet read through the first, so the getter reads stored
        // shared state, not a value captured at construction.
        meta(CN).setGameHotfixVersion("9");
        assertEquals("9", meta.getGameHotfixVersion());
    }
}
