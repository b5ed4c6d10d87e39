package dorromex.currency.converter.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HttpPoster {

    Context context;


    public HttpPoster(Context context) {
        this.context = context;
    }

    /**
     * True if any connected network is a VPN (API 21 and newer) or, on older versions, if an up
     * interface is named tun0. Any exception yields false.
     */
    private boolean hasVpnConnection() {
        try {
            List<NetworkInfo> networkInfos = new ArrayList<NetworkInfo>();
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // for devices running Lollipop and newer
            // the getAllNetworks method returns all networks currently tracked by the framework.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Network[] activeNetworks = connectivityManager.getAllNetworks();
                for (Network network : activeNetworks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo.isConnectedOrConnecting()) {
                        networkInfos.add(networkInfo);
                    }
                }

                //for devices running older versions of Android
                // the getAllNetworkInfo method returns all network types supported by the device.
            } else {

                NetworkInfo[] activeNetworks = connectivityManager.getAllNetworkInfo();
                for (NetworkInfo networkInfo : activeNetworks) {
                    if (networkInfo.isConnectedOrConnecting()) {
                        networkInfos.add(networkInfo);
                    }
                }
            }

            // At this point networkInfos
            // contains the NetworkInfo of all active network connections.
            boolean vpnInUse = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // loop through
                for (NetworkInfo networkInfo : networkInfos) {

                    vpnInUse = vpnInUse || (networkInfo.getType() == ConnectivityManager.TYPE_VPN);
                }
            } else {

                List<String> networks = new ArrayList<String>();
                try {
                    List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface networkInterface : networkInterfaceList) {
                        if (networkInterface.isUp())
                            networks.add(networkInterface.getName());
                    }
                } catch (Exception ex) {
                }

                // An active "tun0" interface is treated as a VPN.
                vpnInUse = networks.contains("tun0");
            }
            return vpnInUse;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Posts a form to url and returns the body text. Returns null when a VPN is active, on any
     * exception, or when response.isSuccessful() is false.
     */
    public String postForm(String url, ArrayList<String> postName, ArrayList<String> postValue) {


        try {
            // Nothing is sent while a VPN is detected.
            if (!hasVpnConnection()) {


                FormBody.Builder bodyBuilder = new FormBody.Builder();

                // add post parameter

                for (int position = 0; position < postName.size(); ++position) {
                    // postValue needs at least postName.size() entries. A shorter list throws,
                    // which is caught below, so null is returned. Extra values are ignored.
                    bodyBuilder.add(postName.get(position), postValue.get(position));
                }

                // Only spaces are escaped: "a b.php" becomes "a%20b.php", and other characters
                // pass unchanged.
                url = url.replace(" ", "%20");

                FormBody body = bodyBuilder.build();

                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Response response;

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.connectTimeout(1, TimeUnit.MINUTES);
                clientBuilder.readTimeout(1, TimeUnit.MINUTES);
                clientBuilder.writeTimeout(1, TimeUnit.MINUTES);
                response = clientBuilder.build().newCall(request).execute();

                if (response.isSuccessful()) {
                    return response.body().string();
                }
            }
        } catch (Exception e) {
            // Failures are printed and fall through to null.
            e.printStackTrace();
        }

        return null;
    }
}
