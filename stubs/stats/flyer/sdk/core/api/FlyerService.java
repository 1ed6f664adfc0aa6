/* Stand-in for the Flyer stats SDK, written from this app's calls: it only keeps what it is given. */
package stats.flyer.sdk.core.api;

public final class FlyerService {
    private static String customerId;

    public static void setCustomerId(String id) {
        customerId = id;
    }
}
