/*
 * Records the current network type in ChannelInfoProvider whenever a network's capabilities
 * change: "1" for validated Wi-Fi and "2" for any other validated transport. onAvailable and
 * onLost only delegate to the framework, so losing a network leaves the last stored value in
 * place.
 */
package network.monitor;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import channel.ChannelInfoProvider;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NetworkStateCallback extends ConnectivityManager.NetworkCallback{

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
    }

    @Override
    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);

        boolean isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Unvalidated capability updates are ignored and leave the previous type untouched.
        if (isValidated)
        {
            if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                ChannelInfoProvider.getInstance().setNetworkType("1");
            }else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                ChannelInfoProvider.getInstance().setNetworkType("2");
            }else{
                ChannelInfoProvider.getInstance().setNetworkType("2");
            }
        }
    }
}
