/*
 * Static queries about the device's network state. They cover whether a network is connected, the
 * type of the active network, the carrier name and a local IPv4 address. Each one asks the system
 * services afresh on every call, and none of them caches a result.
 */
package com.misarel.hei.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {
    private static final String TAG = "[NetworkUtils] ";

    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE" or the network's type name; "NONE" when not connected.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            // Other types, such as Ethernet, fall through to the system's type name, for example
            // "ETHERNET".
            default:
                return info.getTypeName();
        }
    }

    public static String getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm.getNetworkOperatorName();
        // A null operator name is turned into an empty string.
        return name == null ? "" : name;
    }

    /**
     * The first non-loopback IPv4 address of the device's interfaces, "" when there is none.
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces are walked in the order the system lists them, and the first IPv4 address
            // found wins, so with both Wi-Fi and mobile up the result depends on that order; IPv6
            // addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            HeLog.e(TAG, "获取IP地址失败", e);
        }
        return "";
    }
}
