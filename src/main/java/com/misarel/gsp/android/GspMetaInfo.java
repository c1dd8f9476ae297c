/*
 * Collects and holds device, app, channel and session facts that are read back through getters
 * when data-collection reports are built. The constructor reads persisted values and the APK
 * comment, creates the install key on first run, probes the GPU and settles the platform and
 * sub-platform. initMetaUserInfo must run later to fill the device, network, memory, storage and
 * emulator fields. initDeviceId starts asynchronous advertising-ID lookups whose callbacks write
 * both the fields and shared preferences. Both OAID values and the GPU strings are static, so
 * every instance shares them, and until initMetaUserInfo runs most device getters return their
 * empty or zero defaults.
 */
package com.misarel.gsp.android;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.misarel.gsp.android.dc.GspDcAgent;
import com.misarel.gsp.android.dc.model.DcServerNode;
import com.misarel.hei.android.utils.NetworkUtils;
import com.misarel.hei.android.utils.PropertiesUtils;
import com.misarel.hei.android.utils.SysUtils;
import com.misarel.gsp.android.dc.utils.UDIDUtils;
import com.misarel.gsp.android.dc.utils.grafika.gles.EglCore;
import com.misarel.gsp.android.dc.utils.grafika.gles.OffscreenSurface;
import com.misarel.gsp.android.dc.utils.walle.ChannelReader;
import com.misarel.hei.android.MiitHelper;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.HeSharedPreferences;
import com.misarel.oaid.DeviceID;
import com.misarel.oaid.IGetter;
import com.snail.antifake.deviceid.emulator.EmuCheckUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class GspMetaInfo {
   private  String browser = "";  // 浏览器ua
   private  String game_version = "";
   private  String game_versioncode = "";
   private  int time_zone = -99;
   private  String aaid = "";
   private  String vaid = "";
   private  String gaid = "";
   private  String imei = "";
   private  String androidId = "";
   private  String device_model = "";
   private  String device_pixel = "";
   private  String device_brand = "";
   private  String screen_size = "";
   private  String os_version = "";
   private  boolean is_crack = false;
   private  String network_type = "";
   private  String carrier = "";
   private  String lang = "";
   private  String user_location = "";
   private  String ip = "";
   private  String usersession_id = "";
   private  String dcsession_id = "";
   /**
    * Counter behind getSeq_id. It starts at 0, so the first number handed out is 1, and being
    * atomic it keeps numbers distinct across threads.
    */
   private AtomicInteger dcseq_id = new AtomicInteger(0);
   private  boolean is_simulator = false;
   /**
    * Set to 1 only when the constructor found no install key in preferences and generated one;
    * otherwise it stays 0.
    */
   private  int is_first_installkey = 0;
   private  String installKey = "";
   private  long bootTimeMillis = 0;
   private  String localPlatform = null;
   private  String localSubPlatform = null;
   private  String subPlatform = null;
   private  double avail_ram = 0;               // 空闲内存
   private  double total_ram = 0;               // 总内存
   private  double avail_rom = 0;                    // 空闲磁盘空间
   private  double total_rom = 0;                    // 总磁盘空间
   private  String cpu_abi = "";                     // cpu架构
   private  String package_name = "";
   /**
    * Static, so these hold the result of the most recent gatherGlInfo call for all instances, and
    * they stay empty if the GL probe throws.
    */
   private static  String gpu_renderer = "";
   private static  String gpu_vendor = "";
   private static  String gpu_version = "";
   private  String device_cpu = "";
   private  String proxyPort = "";
   private  String proxyHost = "";
   private  String gameHotfixVersion = "0";
   private static  String oaid = "";          // 旧 OAID，通过 MiitHelper
   private static  String gsp_oaid = "";  // oaid 通过 oaidsdk

   private  String adChannel = null;
   private  String apkComment = null;
   private  String channelID = null;
   private  String track_id = null;
   private String sdkSessionId = ""; //SDK会话id

   private String gameSessionId = "";
   private String gameOrderId = "";

   /**
    * Returns the instance held by BasicEnvironment rather than creating one, so callers share its
    * session ids, sequence counter and cached device state.
    */
   public static GspMetaInfo getInstance() {
      return BasicEnvironment.getInstance().getMetaInfo();
   }
   /**
    * Fields of the APK comment as split by SysUtils: index 0 is the channel id, 2 the sub-platform
    * and 3 the track id, while index 1 is not read here.
    */
   private String[] commentFields;

   private static final String TAG = "[GspMetaInfo] ";
   private Context context;
   private DcServerNode dcServerNode;
   private long availRAMSize = 0l; // 内存剩余空间
   private long totalRAMSize = 0l; // 内存总空间
   private long availROMSize = 0l; // 磁盘剩余空间
   private long totalROMSize = 0l; // 磁盘总空间
   private  String simulatorType = "";              // 之前的模拟器信息
   /**
    * Static and null until initMetaUserInfo assigns it, which is why getAvailRamInfo checks it
    * before use.
    */
   private static ActivityManager manager;
   private static ActivityManager.MemoryInfo info;
   private static StatFs statFs;
   private String dcServerNodeUrl;
   private GLSurfaceView mGlSurfaceView;
   public GspMetaInfo(Context context, DcServerNode dcServerNode, String channelId) {
      // Keeps the application context so this long-lived object does not hold on to an activity.
      this.context = context.getApplicationContext();
      game_version = SysUtils.getVersionName(this.context);
      game_versioncode = SysUtils.getVersionCode(this.context) + "";
      // The DC session id is only read from the "session_id" preference here; this class never
      // writes that key.
      dcsession_id = HeSharedPreferences.getString(this.context, "session_id");
      installKey = HeSharedPreferences.getString(this.context, "installKey");
      // On first run a random UUID is saved, so later launches reuse the same key and leave
      // is_first_installkey at 0.
      if (TextUtils.isEmpty(installKey)) {
         is_first_installkey = 1;
         installKey = UUID.randomUUID().toString();
         HeSharedPreferences.put(this.context, "installKey", installKey);
      }
      //基于当前系统时间计算的启动时间
      bootTimeMillis = getBootTimesFromSystem();

      TimeZone tz = TimeZone.getDefault();
      // The raw offset in milliseconds is divided by 3,600,000 with integer division, so daylight
      // saving is ignored and half-hour zones truncate toward zero: UTC+5:30 gives 19,800,000 /
      // 3,600,000 = 5, and UTC-3:30 gives -3.
      time_zone = tz.getRawOffset() / (60 * 60 * 1000);
      //获取时区偏移量，单位：毫秒
      this.dcServerNode = dcServerNode;
      // For the CN node the Android ID comes from the "deviceAndid" preference; other nodes read
      // it through UDIDUtils. initMetaUserInfo later overwrites androidId from UDIDUtils for every
      // node.
      if (this.dcServerNode != DcServerNode.CN) {
         androidId = UDIDUtils.getAndroidId(this.context);
      } else {
         androidId = HeSharedPreferences.getString(this.context, "deviceAndid");
      }
      adChannel = ChannelReader.getBiliGameJson(this.context);
      // Catching Throwable means any failure while reading the APK keeps the channel fields set so
      // far and lets construction continue.
      try {
         File file =  ChannelReader.getBaseFile(this.context);
         String rawChannelId = null;
         String src = ChannelReader.getRaw(file);
         apkComment = src;
         HeLog.d(TAG + "DC APP Extra Info MT V2 : " + src);
         if (!TextUtils.isEmpty(src)) {
            commentFields = SysUtils.splitApkCommentFields(src);
         }
         if (commentFields==null){//兼容apk没有archive comment到情况，channelid相关字段为空
            commentFields=new String[0];
         }
         // Each index is guarded by the array length, so a short comment leaves later values null;
         // two fields, for example, set channelID but leave subPlatform and track_id null.
         if (commentFields.length>0){
            channelID = commentFields[0];
         }
         if (commentFields.length>2){
            subPlatform = commentFields[2];
         }
         if (commentFields.length>3){
            track_id = commentFields[3];
         }
         // For these two channel ids, an id read from a channel-specific block of the APK file
         // replaces the comment's first field, but only when that read is non-empty.
         if ("he_tt".equalsIgnoreCase(channelId)) {
            rawChannelId = ChannelReader.getByteDanceRaw(file);
         }
         if ("he_gdt".equalsIgnoreCase(channelId)) {
            rawChannelId = ChannelReader.getTencentRaw(file);
         }
         if (!TextUtils.isEmpty(rawChannelId)) {
            channelID = rawChannelId;
         }
      } catch (Throwable e) {
         HeLog.e(TAG, "读取channelid出现异常", e);
      }
      package_name = SysUtils.getPackageName(context);
      gatherGlInfo();

      //获取本地平台缓存用来判断是否切换平台
      localPlatform = HeSharedPreferences.getString(this.context, "gsp_dc_plat");
      localSubPlatform = HeSharedPreferences.getString(this.context, "gsp_dc_subplat");
      String realPlatform = BasicEnvironment.getInstance().getDcPlatform();
      // With no cached platform, the current platform and the comment's sub-platform are saved.
      // When the cached platform matches, the cached sub-platform replaces the one just read; when
      // it differs, the new pair is saved. An update that changes only the APK's sub-platform
      // therefore keeps reporting the old one.
      if (TextUtils.isEmpty(localPlatform)) {
         //游戏首次登录
         HeSharedPreferences.put(this.context, "gsp_dc_plat", realPlatform);
         HeSharedPreferences.put(this.context, "gsp_dc_subplat", subPlatform);
      } else {
         if (realPlatform.equals(localPlatform)) {
            //没有切换平台
            subPlatform = localSubPlatform;
         } else {
            //切换平台了
            HeSharedPreferences.put(this.context, "gsp_dc_plat", realPlatform);
            HeSharedPreferences.put(this.context, "gsp_dc_subplat", subPlatform);
         }
      }
      // The default "0" is the value getGameHotfixVersion treats as unset.
      gameHotfixVersion = HeSharedPreferences.getString(this.context,"gsp_game_hotfix_version","0");
   }

   public  String getGameVersion() {
      return game_version;
   }

   public String getGameVersionCode() {
      return game_versioncode;
   }
   public int getTimeZone() {
      return time_zone;
   }
   public int getDcVersion() {
      return 3;
   }
   /**
    * A non-empty url wins. Otherwise CN and TEST map to their own urls, and every other node,
    * including null, maps to OVERSEA.
    */
   public void setDcUrl(String url) {
      if (!TextUtils.isEmpty(url)) {
         dcServerNodeUrl = url;
      } else {
         if (dcServerNode == DcServerNode.CN) {
            dcServerNodeUrl = DcServerNode.CN.getDcUrl();
         } else if (dcServerNode == DcServerNode.TEST){
            dcServerNodeUrl = DcServerNode.TEST.getDcUrl();
         } else {
            dcServerNodeUrl = DcServerNode.OVERSEA.getDcUrl();
         }
      }

      // When the "he_request_dc" preference is true, every "https" substring is replaced by
      // "http", and this applies to a caller-supplied url too.
      if (HeSharedPreferences.getBoolean(context, "he_request_dc")) {
         dcServerNodeUrl = dcServerNodeUrl.replace("https", "http");
         HeLog.d(TAG + "dcServerNodeUrl : " + dcServerNodeUrl);
      }
   }

   public String getClientTime() {
      // A new formatter is built on each call because SimpleDateFormat is not thread-safe. It
      // formats in the default time zone, and Locale.US keeps the digits ASCII.
      SimpleDateFormat timeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
      return timeFormater.format(System.currentTimeMillis());
   }

   public String getNatureDayTime() {
      SimpleDateFormat timeFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      return timeFormater.format(System.currentTimeMillis());
   }

   /**
    * Hour resolution with no separators, ten digits ordered year, month, day, hour.
    */
   public String getNatureDayTime2() {
      SimpleDateFormat timeFormater = new SimpleDateFormat("yyyyMMddHH", Locale.US);
      return timeFormater.format(System.currentTimeMillis());
   }

   public String getOaid() {
      return oaid;
   }
   public String getGspOaid() {
      return gsp_oaid;
   }
   public String getAaid() {
      return aaid;
   }
   public String getVaid() {
      return vaid;
   }

   /**
    * Turns a null gaid into "" and passes any other value through.
    */
   public String getGaid() {
      return TextUtils.isEmpty(gaid) ? "" : gaid;
   }

   public String getImei() {
      return imei;
   }

   public String getAndroidId() {
      return androidId;
   }

   public String getDeviceModel() {
      return device_model;
   }

   public String getDevicePixel() {
      return device_pixel;
   }

   public String getDeviceBrand() {
      return device_brand;
   }

   public String getScreenSize() {
      return screen_size;
   }

   public String getOsVersion() {
      return os_version;
   }

   public boolean isCrack() {
      return is_crack;
   }

   public String getNetworkType() {
      return network_type;
   }

   public void setNetworkType(String netType) {
      this.network_type = netType;
   }

   public String getCarrier() {
      return carrier;
   }

   public String getLang() {
      return lang;
   }

   public String getUserLocation() {
      return user_location;
   }

   public String getSessionUuid() {
      return dcsession_id;
   }

   /**
    * Each call takes a new number, so calling it only to read the value still advances the
    * sequence.
    */
   public int getSeq_id() {
      return dcseq_id.incrementAndGet();
   }
   public boolean isSimulator() {
      return is_simulator;
   }

   public String getBrowser() {
      return browser;
   }

   public String getApkCommentChannelId() {
      return channelID;
   }
   public void setHuaweiChannelId(String channelID){
      this.channelID=channelID;
   }
   public String getApkCommentTrackId() {
      return track_id;
   }

   public String getApkCommentSubPlatform() {
      return subPlatform;
   }
   public String getInstallKey() {
      return installKey;
   }
   public DcServerNode getDcServerNode() {
      return dcServerNode;
   }

   public String getDcServerNodeUrl() {
      return dcServerNodeUrl;
   }
   public String getUsersessionId() {
      return usersession_id;
   }

   /**
    * Each call replaces the user session id with a fresh random UUID; until the first call the
    * getter returns "".
    */
   public void setUsersessionId() {
      usersession_id = UUID.randomUUID().toString();
   }

   public String getIp() {
      return ip;
   }

   /**
    * 基于时间戳计算系统启动时间
    */
   private long getBootTimesFromSystem() {
      // Wall-clock now minus milliseconds since boot gives the boot moment in epoch milliseconds;
      // for example, now 1,000,000 with 400,000 elapsed gives 600,000. The constructor computes it
      // once, so later clock changes do not alter the stored value.
      return System.currentTimeMillis() - SystemClock.elapsedRealtime();
   }

   public long getBootTimeMillis() {
      return bootTimeMillis;
   }

   public int getIsFirstInstallkey() {
      return is_first_installkey;
   }


   /**
    * Needs the static manager set first, which initMetaUserInfo does just before calling it. Bytes
    * are divided by 1000 three times, so 8,000,000,000 bytes becomes 8.0 decimal gigabytes.
    */
   private void getRamInfo(Context context) {
      info = new ActivityManager.MemoryInfo();
      manager.getMemoryInfo(info);
      totalRAMSize = info.totalMem;
      total_ram = totalRAMSize / 1000.0 / 1000.0 / 1000.0;
   }

   /**
    * Re-reads free memory on every call once manager exists; before initMetaUserInfo it returns
    * the default 0. availRAMSize keeps the raw byte count for getAvailRAMSize.
    */
   public double getAvailRamInfo() {
      if (manager != null) {
         info = new ActivityManager.MemoryInfo();
         manager.getMemoryInfo(info);
         availRAMSize = info.availMem;
         avail_ram = availRAMSize / 1000.0 / 1000.0 / 1000.0;
      }
      return avail_ram;
   }

   /**
    * Total size of the data partition is block count times block size, so 1,000,000 blocks of 4096
    * bytes give 4,096,000,000 bytes, or 4.096. The StatFs stored here is reused by
    * getAvailRomInfo.
    */
   private void getRomInfo( Context context) {
      final String path = Environment.getDataDirectory().getPath();
      statFs = new StatFs(path);
      long blockSize = statFs.getBlockSize(); //byte
      totalROMSize = statFs.getBlockCount() * blockSize;
      total_rom = totalROMSize / 1000.0 / 1000.0 / 1000.0;
    
   }

   public double getAvailRomInfo() {
      // statFs is created only in getRomInfo(). Before initMetaUserInfo() this returns 0, and
      // afterwards it refreshes that same StatFs object and reads its block counts.
      if( statFs != null ) {
          statFs.restat(Environment.getDataDirectory().getPath());
          long blockSize = statFs.getBlockSize();
          long availableBlocks = statFs.getAvailableBlocks();
          availROMSize = blockSize * availableBlocks;
          avail_rom= availROMSize / 1000.0 / 1000.0 / 1000.0;
      }
      return avail_rom;
   }

   /**
    * The byte-count getters are only as fresh as the last call to getRamInfo, getRomInfo,
    * getAvailRamInfo or getAvailRomInfo.
    */
   public long getAvailRAMSize() {
      return availRAMSize;
   }

   public long getTotalRAMSize() {
      return totalRAMSize;
   }

   public long getAvailROMSize() {
      return availROMSize;
   }

   public long getTotalROMSize() {
      return totalROMSize;
   }

   public double getAvailRam() {
      return avail_ram;
   }
   public double getTotalRam() {
      return total_ram;
   }
   public double getAvailRom() {
      return avail_rom;
   }
   public double getTotalRom() {
      return total_rom;
   }
   public String getDeviceCpu() {
      return device_cpu;
   }
   public String getCupAbi() {
      return cpu_abi;
   }
   public String getPackageName() {
      return package_name;
   }
   public String getGpuRenderer() {
      return gpu_renderer;
   }
   public String getGpuVendor() {
      return gpu_vendor;
   }
   public String getGpuVersion() {
      return gpu_version;
   }
   /**
    * True only when the brand passes isHuawei, the named class loads, and its loader has a null
    * parent; any Exception or Error during reflection gives false. It reads device_brand, which is
    * empty before initMetaUserInfo, so earlier calls return false.
    */
   public boolean isOhos() {
      if (!isHuawei()) {
         return false;
      }
      try {
         Class<?> clazz = Class.forName("ohos.aafwk.ability.Ability");
         return clazz.getClassLoader() != null && clazz.getClassLoader().getParent() == null;
      } catch (Exception | Error ignore) {
         return false;
      }
   }

   /**
    * Instantiates the class by reflection and invokes getVersion; any failure gives "" instead of
    * an exception.
    */
   private String getOhOSVersion() {
      if (!isHuawei()) {
         return "";
      }
      try {
         Class<?> clazz = Class.forName("ohos.system.version.SystemVersion");
         return String.valueOf(clazz.getDeclaredMethod("getVersion").invoke(clazz.newInstance()));
      } catch (Exception | Error ignore) {
         return "";
      }
   }

   /**
    * CN starts only the OAID lookups, TEST starts the GAID lookup and the OAID lookups, and every
    * other node starts only the GAID lookup. Results arrive later through callbacks or UDIDUtils.
    */
   public void initDeviceId() {
      if (dcServerNode == DcServerNode.CN) {
         // 国内包
         initOaid(BasicEnvironment.getInstance().getApplication());
      } else if(dcServerNode == DcServerNode.TEST){
         // 灰度包
         UDIDUtils.getGAdIdInThread(context);
         initOaid(BasicEnvironment.getInstance().getApplication());
      } else {
         // 海外包
         UDIDUtils.getGAdIdInThread(context);
      }
   }

   private void initOaid(final Context context) {
      try {
         HeLog.d("GspMetaInfo initOaid start");
         // Below API 26 nothing is requested, and the fields keep whatever initMetaUserInfo loaded
         // from preferences.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            HeLog.d(TAG, "android version < 26, cannot support oaid");
            return;
         }
         HeLog.d(TAG + " initOaid");
         // Each SDK is used only if its class is on the classpath, so either, both or neither may
         // run. Each OAID result is saved under the key initMetaUserInfo reads and then triggers
         // dcAdAttr, so with both SDKs present dcAdAttr can run twice.
         if (hasMiitSDK()){
            new MiitHelper(new MiitHelper.DeviceIdsUpdater() {
               @Override
               public void OnOaidAvalid(String oaid) {
                  HeLog.d(TAG + "get old oaid " + oaid);
                  HeSharedPreferences.put(context, "deviceOaid", oaid);
                  // Assigned through the class name because oaid is static, while vaid and aaid
                  // below belong to this instance.
                  GspMetaInfo.oaid = oaid;
                  GspDcAgent.getInstance().dcAdAttr();
               }
               @Override
               public void OnVaidAvalid(String vaid) {
                  HeSharedPreferences.put(context, "deviceVaid", vaid);
                  GspMetaInfo.this.vaid = vaid;
               }
               @Override
               public void OnAaidAvalid(String aaid) {
                  HeSharedPreferences.put(context, "deviceAaid", aaid);
                  GspMetaInfo.this.aaid = aaid;
               }
            }).registerDeviceIds(context);
         }
         if (hasOaidSDK()){
            DeviceID.getOAID(context, new IGetter() {
               @Override
               public void onOAIDGetComplete(String oaid) {
                  HeLog.d(TAG + "get new OAID " + oaid);
                  HeSharedPreferences.put(context, "gspDeviceOaid", oaid);
                  GspMetaInfo.gsp_oaid = oaid;
                  GspDcAgent.getInstance().dcAdAttr();
               }

               @Override
               public void onOAIDGetError(Exception error) {
                  // On failure nothing is saved, so gsp_oaid keeps its previous value.
                  HeLog.d(TAG, " get new OAID fail " + error);
               }
            });
         }
      } catch (Exception e) {
         HeLog.e(TAG, "getOAID error", e);
      }
   }

   /**
    * Probes with Class.forName. Only ClassNotFoundException maps to false; any other error thrown
    * while loading is not caught here.
    */
   private boolean hasOaidSDK(){
      try {
         Class.forName("com.misarel.oaid.DeviceID");
         return true;
      } catch (ClassNotFoundException e) {
         return false;
      }
   }

   public boolean hasMiitSDK(){
      try {
         Class.forName("com.misarel.hei.android.MiitHelper");
         return true;
      } catch (ClassNotFoundException e) {
         return false;
      }
   }

   public String getProxyPort() {
      return proxyPort;
   }
   public String getProxyHost() {
      return proxyHost;
   }
   /**
    * Fills the device fields and reloads every advertising ID from the preference keys the lookup
    * callbacks write. It must run after construction for the device getters to hold real values.
    */
   public void initMetaUserInfo() {
      androidId = UDIDUtils.getAndroidId(context);
      imei = UDIDUtils.getIMEI(context);
      oaid = HeSharedPreferences.getString(context, "deviceOaid");
      gsp_oaid = HeSharedPreferences.getString(context, "gspDeviceOaid");
      aaid = HeSharedPreferences.getString(context, "deviceAaid");
      vaid = HeSharedPreferences.getString(context, "deviceVaid");
      gaid = HeSharedPreferences.getString(context, "deviceGaid");
      device_model = Build.MODEL;
      // device_brand is set before the isOhos check below, which reads it through isHuawei.
      device_brand = Build.BRAND;

      //设备分辨率
      DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
      int clientHeight = mDisplayMetrics.heightPixels;
      int clientWidth = mDisplayMetrics.widthPixels;
      // The longer side comes first in either orientation, so 1080 wide by 2340 high gives
      // "2340*1080" in portrait and landscape alike.
      if (clientHeight >= clientWidth) {
         device_pixel = clientHeight + "*" + clientWidth;
      } else {
         device_pixel = clientWidth + "*" + clientHeight;
      }
      //设备屏幕尺寸
      int densityDpi = mDisplayMetrics.densityDpi;
      screen_size = SysUtils.getClientSizeFromSystem(clientWidth,clientHeight,densityDpi);

      cpu_abi=Build.CPU_ABI;
      os_version = isOhos() ? getOhOSVersion() : SysUtils.getOsVersion();
      is_crack = SysUtils.isRoot();
      network_type = NetworkUtils.getNetworkType(context);
      carrier = NetworkUtils.getOperatorType(context);
      carrier = carrier.toUpperCase();
      lang = Locale.getDefault().getLanguage();
      user_location = Locale.getDefault().getCountry();
      ip = NetworkUtils.getIpAddress(context);
      device_cpu = getCpuName();
      browser = SysUtils.getBrowserUserAgent(context,cpu_abi);

      // The manager is assigned before getRamInfo, which uses it without a null check; the
      // assignment also turns on the refresh in getAvailRamInfo.
      manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      getRamInfo(context);
      getRomInfo(context);

      //获取当前代理
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // With no default proxy, host and port are both ""; otherwise the port is stored as a
      // decimal string.
      ProxyInfo proxy = cm.getDefaultProxy();
      proxyHost = proxy!=null ? proxy.getHost() : "";
      proxyPort = proxy!=null ? proxy.getPort()+"" : "";

      // Emulator detection is skipped when the asset config sets this switch to "false" in any
      // letter case, which leaves is_simulator false.
      String value = PropertiesUtils.getInstance().getBasicConfigValueFromAssets(context,"gsp_android_simulator_switch");
      if ("false".equalsIgnoreCase(value)){
         HeLog.d(TAG + "判断模拟器开关关闭");
         return;
      }
      // Detection is also skipped when the app's cache directory starts with this sandbox path.
      if (context.getApplicationContext().getCacheDir().getAbsolutePath().startsWith("/data/data/com.meta.box")){
         HeLog.d(TAG + "沙盒环境不判断模拟器");
         return;
      }
      // Detection continues only when the ABI list and primary ABI agree: either the list has
      // arm64-v8a and cpu_abi is arm64-v8a, or the list lacks it and cpu_abi is armeabi-v7a. An
      // x86 primary ABI, or arm64 support with a 32-bit primary ABI, returns here.
      if (!isCPUInfo64() || !"arm64-v8a".equals(cpu_abi)) {
         if (isCPUInfo64() || !"armeabi-v7a".equals(cpu_abi)){
            HeLog.d(TAG + "当前系统架构不统一");
            return;
         }
      }
      // A stored result skips the check: "true" sets is_simulator, any other non-empty value
      // leaves it false, and only an empty value runs detection.
      simulatorType = HeSharedPreferences.getString(context, "gsp_dc_simulator");
      if (TextUtils.isEmpty(simulatorType)){
         EmuCheckUtil.checkEmulatorFromCache(context.getApplicationContext(), new EmuCheckUtil.CheckEmulatorCallBack() {
            /**
             * 模拟器识别成功
             *
             * @param isEmulator 是否是模拟器
             */
            @Override
            public void onCheckSuccess(boolean isEmulator) {
               HeLog.d(TAG + "模拟器识别完成：" + isEmulator);
               is_simulator = isEmulator;
               // The result is stored as "true" or "false", so the next launch takes the cached
               // branch.
               HeSharedPreferences.put(GspMetaInfo.this.context ,"gsp_dc_simulator",is_simulator+"");
            }

            /**
             * 模拟器识别失败
             */
            @Override
            public void onCheckFaild() {
               // On failure the current value, false unless set earlier, is stored, so later
               // launches do not try again.
               HeSharedPreferences.put(GspMetaInfo.this.context ,"gsp_dc_simulator",is_simulator+"");
            }
         });
      }else if ( !TextUtils.isEmpty(simulatorType) && "true".equals(simulatorType)){
         is_simulator = true;
      }

   }


   private void gatherGlInfo() {
      try {
         // glGetString needs a current GLES 2 context, so a 1x1 offscreen surface is made current
         // before the queries and released, with its context, after them.
         EglCore eglCore = new EglCore(null, 2);
         OffscreenSurface offscreenSurface = new OffscreenSurface(eglCore, 1, 1);
         offscreenSurface.makeCurrent();

         gpu_renderer = GLES20.glGetString(GLES20.GL_RENDERER);
         gpu_vendor = GLES20.glGetString(GLES20.GL_VENDOR);
         gpu_version = GLES20.glGetString(GLES20.GL_VERSION);
         offscreenSurface.release();
         eglCore.release();
      } catch (Exception e) {
         HeLog.e(TAG, "获取EGL异常", e);
      }
   }

   /**
    * Reads the whole file but keeps only its last line. If that line contains "Hardware", the text
    * after the first colon plus whitespace is returned, so "Hardware\t: ABC" gives "ABC".
    * Otherwise, or on a read error, Build.HARDWARE is returned.
    */
   public String getCpuName() {

      String cpuInfoPath = "/proc/cpuinfo";
      String lastLine = "";
      String[] fields;
      try (FileReader fileReader = new FileReader(cpuInfoPath);
           BufferedReader reader = new BufferedReader(fileReader)) {
         String line = null;
         while ((line = reader.readLine()) != null){
            lastLine = line;
         }
         if (lastLine.contains("Hardware")) {
            fields = lastLine.split(":\\s+", 2);
            return fields[1];
         }
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return Build.HARDWARE;
   }

   /**
    * True when any supported ABI is exactly "arm64-v8a"; initMetaUserInfo pairs this with cpu_abi
    * for its architecture check.
    */
   public boolean isCPUInfo64() {
      String[] abis = Build.SUPPORTED_ABIS;
      for (int i = 0; i < abis.length; i++) {
         if (abis[i].equals("arm64-v8a")) {
            return true;
         }
      }
      return false;
   }

   public boolean isHuawei() {
      // Compares the brand, lower-cased in Locale.US, against two brand strings; an empty or null
      // brand gives false.
      return !TextUtils.isEmpty(device_brand) && (device_brand.toLowerCase(Locale.US).equals("huawei")||device_brand.toLowerCase(Locale.US).equals("honor"));

   }

   public String getGameHotfixVersion() {
      // An empty or "0" value counts as unset and is re-read from preferences, so a value saved by
      // another instance is picked up; any other value is returned as held.
      if (TextUtils.isEmpty(gameHotfixVersion)||gameHotfixVersion.equals("0")){
         gameHotfixVersion = HeSharedPreferences.getString(context,"gsp_game_hotfix_version","0");
      }
      return gameHotfixVersion;
   }

   public void setGameHotfixVersion(String gameHotfixVersion) {
      // Empty or null is turned into "0" before it goes into the field and preferences, matching
      // the getter's unset value.
      if (TextUtils.isEmpty(gameHotfixVersion)){
         gameHotfixVersion = "0";
      }
      this.gameHotfixVersion = gameHotfixVersion;
      HeSharedPreferences.put(context,"gsp_game_hotfix_version",gameHotfixVersion);
   }

   public String getAdChannel() {
      return adChannel;
   }

   public String getSdkSessionId() {
      return sdkSessionId;
   }

   public void setSdkSessionId(String sdkSessionId) {
      this.sdkSessionId = sdkSessionId;
   }

   public String getGameSessionId() {
      return gameSessionId;
   }

   public void setGameSessionId(String gameSessionId) {
      this.gameSessionId = gameSessionId;
   }

   public String getGameOrderId() {
      return gameOrderId;
   }

   public void setGameOrderId(String gameOrderId) {
      this.gameOrderId = gameOrderId;
   }
}
