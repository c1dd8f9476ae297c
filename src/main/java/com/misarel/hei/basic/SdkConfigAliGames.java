/*
 * Holds the AliGames channel's static settings: the channel code, the config keys read from
 * assets, and the values filled in when the application starts.
 */
package com.misarel.hei.basic;

public class SdkConfigAliGames {
    /**
     * 渠道名称
     */
    public static final String CHANNEL_CODE = "AliGames";

    public static boolean isLandscape;

    public static String token = "";
    public static String uid = "";
    public static String UC_GAMEID = "gsp_aligames_gameid";
    public static String GAMEID = "";
    public static String CONFIG_KEY_COMMON_ORIENT = "screenOrientation";
}
