/*
 * Tracks Wi-Fi signal as a level from 0 to 4, stored as a string in a static field. Regist
 * subscribes one shared receiver to RSSI-change broadcasts. Each broadcast recomputes the level,
 * GetWifiSignal returns the last value (null before any broadcast), and Unregist removes the
 * receiver.
 */
package com.zalvorix.gamesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkWifiSignal extends BroadcastReceiver {
    private static NetworkWifiSignal _instance = null;

    private static String wifiSignal;

    /**
     * Holds the same number as wifiSignal, kept per receiver instance.
     */
    private int level;

    private static NetworkWifiSignal getInstance() {
        if (_instance == null) {
            _instance = new NetworkWifiSignal();
        }
        return _instance;
    }

    public static void Regist(Context context) {
        context.registerReceiver(getInstance(), new IntentFilter(
                WifiManager.RSSI_CHANGED_ACTION));
    }

    /**
     * Does nothing if Regist has never created the receiver.
     */
    public static void Unregist(Context context) {
        if (_instance != null) {
            context.unregisterReceiver(_instance);
        }
    }

    public void onReceive(Context context, Intent intent) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        // The RSSI is read from the current connection info rather than from the broadcast. It is
        // bucketed into 5 levels, 0 to 4, so a strong signal is stored as "4".
        level = WifiManager.calculateSignalLevel(wifiinfo.getRssi(), 5);
        wifiSignal = String.valueOf(level);
    }

    public static String GetWifiSignal() {
        return wifiSignal;
    }
}
