/*
 * Reports whether the device's active network is Wi-Fi or mobile data and is connected or
 * connecting, using ConnectivityManager's active network info.
 */
package dorromex.currency.converter.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

  Context context;

  /**
   * This field keeps its value between calls.
   */
  boolean connected = false;

  ConnectivityManager connectivityManager;

  public static String BASE_URL = "http://api.example/projects/ad_king/api/";

  public NetworkChecker(Context context) {
    this.context = context;
  }

  public boolean isNetworkAvailable() {
    try {

      connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      connected = false;
      if (activeNetworkInfo != null) {
        // Any other network type, such as Ethernet, leaves connected false.
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isConnectedOrConnecting()) {
          connected = true;
        }
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNetworkInfo.isConnectedOrConnecting()) {
          connected = true;
        }
      } else {
        connected = false;
      }
      return connected;
    } catch (Exception e) {
      // If the exception came before the reset above, this returns the previous call's result,
      // which is false on the first call.
      return connected;
    }
  }
}
