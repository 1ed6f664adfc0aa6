/*
 * Builds ad event maps and hands each one to AppStrings.reportAdEvent, which adds the user's token
 * and network type and posts them to api/report with no callback, so the outcome of a report is
 * never seen here. Load, load failure and show events share one helper that fills event, channel,
 * platform, ad_type and pos_id. Reward failures extend that helper's map with code and msg, and
 * bare event ids build a map of their own.
 */
package ad.manager;

import android.content.Context;

import com.game.app.config.AdConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import app.kit.core.data.config.AppStrings;

/** Sends the app's ad events and event ids to the backend's report. */
public final class AdEventReporter {
    private static final AdEventReporter INSTANCE = new AdEventReporter();

    public static AdEventReporter getInstance() {
        return INSTANCE;
    }

    public void reportLoaded(String channel, String platform, String adType, String posId) {
        AppStrings.getInstance().reportAdEvent(event("load", channel, platform, adType, posId));
    }

    public void reportLoadFailure(String channel, String platform, String adType, String posId, String code, String msg) {
        Map<String, Object> event = event("load_fail", channel, platform, adType, posId);
        event.put("code", code);
        event.put("msg", msg);
        AppStrings.getInstance().reportAdEvent(event);
    }

    public void reportShow(String channel, String platform, String adType, String posId) {
        AppStrings.getInstance().reportAdEvent(event("show", channel, platform, adType, posId));
    }

    /** A reward video that failed to load, with the platform it came from. */
    public void reportRewardLoadFail(Context context, String posId, int code, String msg, String platform) {
        Map<String, Object> event = event("reward_fail", null, platform, AdConfig.TYPE_REWARD, posId);
        // The int code is sent as text, the same form as reportLoadFailure's String code; for
        // example, 40020 becomes "40020".
        event.put("code", String.valueOf(code));
        event.put("msg", msg);
        AppStrings.getInstance().reportAdEvent(event);
    }

    /** An app event by id, e.g. "5" when the assist screen opens. */
    public void reportEvent(String eventId) {
        // Only the event id and the user params added by AppStrings go out, with no channel,
        // platform or ad fields.
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", eventId);
        AppStrings.getInstance().reportAdEvent(event);
    }

    private static Map<String, Object> event(String name, String channel, String platform, String adType, String posId) {
        // A LinkedHashMap keeps insertion order, so event always comes first, and callers' extra
        // keys such as code and msg follow pos_id.
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", name);
        event.put("channel", channel);
        event.put("platform", platform);
        event.put("ad_type", adType);
        event.put("pos_id", posId);
        return event;
    }
}
