/*
 * Static checks on the device's network state; both methods store the system services and network
 * info they fetch in static fields that each call overwrites.
 */
package tc.nmc.com.e_attendance.NetworkConnection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class InternetConnection {

    static ConnectivityManager connectivityManager;
    static NetworkInfo networkInfo;
    static WifiManager wifiManager;

    public static boolean checkWifi_Devices(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns true when Wi-Fi is switched off and false when it is on.
        if (!(wifiManager.isWifiEnabled()))
            return true;
        else
            return false;
    }
    public static boolean checkConnection(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is true; an active Wi-Fi network gives false, a mobile
        // one true, and any other type false.
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return false;
            } else {
                return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && (networkInfo.getType() != ConnectivityManager.TYPE_WIFI);
            }
        } else {
            return true;
        }
    }
}
