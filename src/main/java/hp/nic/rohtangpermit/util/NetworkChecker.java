/*
 * Reports whether the device's active network is mobile or Wi-Fi, returning false for any other
 * type, for no network, or when querying throws.
 */
package hp.nic.rohtangpermit.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    private Context context;

    //Constructor Receives Context
    public NetworkChecker(Context context) {
        this.context = context;
    }

    //Using ConnectivityManager Class To Check Network Availability
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager conMngr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            int[] networkType = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
            // Each pass queries the active network again and compares its type with one of the two
            // accepted types, returning on the first match.
            for (int i : networkType) {
                NetworkInfo netInfo = conMngr.getActiveNetworkInfo();
                if (netInfo != null &&
                        netInfo.getType() == i) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
