/*
 * Callback contract for reporting an ad failure as a numeric code plus message text.
 */
package ad.listener;

public interface AdErrorListener {
    public abstract void onError(int code, String err);
}
