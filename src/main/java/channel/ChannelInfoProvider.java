package channel;

import com.prilevex.routine.AppGame;

/** The app's distribution channel (the manifest's "channel" meta-data) and current network type. */
public final class ChannelInfoProvider {
    private static final ChannelInfoProvider INSTANCE = new ChannelInfoProvider();

    private String networkType;

    public static ChannelInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        try {
            android.os.Bundle meta = AppGame.getInstance().getPackageManager()
                    .getApplicationInfo(AppGame.getInstance().getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            return meta == null ? "" : meta.getString("channel", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** "1" for Wi-Fi, "2" for any other transport. */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /** The last network type, sent with each backend request; null before the first. */
    public String getNetworkType() {
        return networkType;
    }
}
