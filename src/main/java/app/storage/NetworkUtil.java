/*
 * Reports whether the device has a usable cellular or Wi-Fi connection through
 * ConnectivityManager.
 */
package app.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public abstract class NetworkUtil {

    /**
     * Returns true only when the active network reports a cellular or Wi-Fi transport. A missing
     * service, no active network, null capabilities or any other transport, such as Ethernet, all
     * give false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connMgr != null) {
            Network network = connMgr.getActiveNetwork();
            if(network != null) {
                NetworkCapabilities nwc = connMgr.getNetworkCapabilities(network);
                if(nwc != null && (nwc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nwc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))) {
                    return true;
                }
            }
        }

        return false;
    }
}
