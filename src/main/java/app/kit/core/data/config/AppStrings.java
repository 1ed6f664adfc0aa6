/*
 * Talks to the app's backend and keeps what it answers: the user, the app config with its texts,
 * and the ad texts. Every request goes through request, which serialises the params with Gson,
 * posts them on one background thread and parses the code/msg/data envelope. It then hands the
 * result to deliver, which calls back on the main looper. Login should come first, since
 * userParams sends the stored token, which is null until then. A login answer also pushes its
 * config into RewardTaskManager, AdManager2 and AdConfigManager.
 */
package app.kit.core.data.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.creditworthiness.enormous.papercutting.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.prilevex.routine.AppGame;
import com.prilevex.routine.assist.data.AssistDetail;
import com.prilevex.routine.main.data.RewardTask;
import com.prilevex.routine.main.data.Settlement;
import com.prilevex.routine.main.data.TabItem;
import com.prilevex.routine.main.data.Tabs;
import com.prilevex.routine.pangolin.data.AdvPostConfig;
import com.prilevex.routine.pangolin.data.Tips;
import com.prilevex.routine.pangolin.data.WindowAppInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ad.manager.AdConfigManager;
import ad.manager.AdManager2;
import ad.manager.RewardTaskManager;
import app.kit.core.data.callback.ApiCallback;
import channel.ChannelInfoProvider;

/**
 * The client of the app's backend: login with the user, the app config and its texts, the ad
 * config, settlement, unlock, detail and tab pages, and event reports. Each request is a JSON POST
 * made off the main thread; its answer ({"code":0,"msg":"","data":...}) reaches the callback on
 * the main looper. The base URL is the api_base_url string resource.
 */
public final class AppStrings {
    private static final AppStrings INSTANCE = new AppStrings();

    private final Gson gson = new Gson();
    /**
     * One thread runs the requests one after another, so a request made right after login is sent
     * only once login's answer has been read or has failed.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Callbacks run on the main looper, which is also where login and settlement write userInfo.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Public and filled lazily by getBaseUrl, so a value set before the first request takes the
     * place of the api_base_url resource.
     */
    public String baseUrl;
    private UserInfo userInfo;
    /**
     * Starts as an empty AppConfig and is replaced only by a non-null one, so getStringConfig
     * never returns null; its fields stay null until a login answer carries a config.
     */
    private AppConfig appConfig = new AppConfig();
    private AdStrings adStrings = new AdStrings();
    private WindowAppInfo windowAppInfo;
    private ApiCallback updateListener;

    public static AppStrings getInstance() {
        return INSTANCE;
    }

    /** Logs this device in; the answer also carries the app config, its texts and the ad config. */
    public void login(final ApiCallback callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        // The id is generated once and kept in SharedPreferences, so every login from this install
        // sends the same device_id.
        params.put("device_id", getDeviceId());
        request("api/login", params, LoginResult.class, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                LoginResult result = (LoginResult) data;
                // The user is replaced outright; a user without a token leaves isLoggedIn false.
                userInfo = result.user;
                if (result.config != null) {
                    appConfig = result.config;
                    // Reward tasks and the ad switch change only when the answer has a config.
                    // ad_enabled is compared as text, so any value but "1", null included, turns
                    // ads off.
                    RewardTaskManager.getInstance().setIndexTask(appConfig.index_task);
                    RewardTaskManager.getInstance().setP1Task(appConfig.p1_task);
                    RewardTaskManager.getInstance().setP2Task(appConfig.p2_task);
                    AdManager2.getInstance().setAdEnabled("1".equals(appConfig.ad_enabled));
                }
                if (result.strings != null) {
                    adStrings = result.strings;
                }
                // Unlike config and strings, the ad config is set even when null; AdConfigManager
                // then returns null for every ad place.
                AdConfigManager.getInstance().setConfig(result.ad_config);
                // The update listener gets the current config before the caller gets the user,
                // even when this answer carried no config.
                if (updateListener != null) {
                    updateListener.onSuccess(appConfig);
                }
                if (callback != null) {
                    callback.onSuccess(userInfo);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /** The login that lets the launch screen move on; the same request as login. */
    public void startLogin(ApiCallback callback) {
        login(callback);
    }

    public boolean isLoggedIn() {
        // A user counts as logged in only with a non-empty token; for example, a token of "" gives
        // false.
        return userInfo != null && userInfo.token != null && !userInfo.token.isEmpty();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public AdStrings getStrings() {
        return adStrings;
    }

    public AppConfig getStringConfig() {
        return appConfig;
    }

    public WindowAppInfo getWindowAppInfo() {
        return windowAppInfo;
    }

    public void setWindowAppInfo(WindowAppInfo windowAppInfo) {
        this.windowAppInfo = windowAppInfo;
    }

    /** The listener told of each new app config; null clears it. */
    public void setUpdateListener(ApiCallback listener) {
        this.updateListener = listener;
    }

    /** Reports an app event to the backend. */
    public void reportEvent(String key, String value, ApiCallback callback) {
        // No type is passed, so a successful callback gets null data.
        Map<String, Object> params = userParams();
        params.put("key", key);
        params.put("value", value);
        request("api/event", params, null, callback);
    }

    /** Reports an ad event (load, show, failure) to the backend. */
    public void reportAdEvent(Map<String, Object> event) {
        Map<String, Object> params = userParams();
        params.putAll(event);
        // Sent with no callback, so deliver drops the answer and a failed report goes unnoticed.
        request("api/report", params, null, null);
    }

    public void requestAdConfig(ApiCallback callback) {
        request("api/ad_config", userParams(), AdvPostConfig.class, callback);
    }

    /** Settles the user's reward; the callback gets a Settlement. scene may be null. */
    public void requestSettlement(String scene, String isClick, final ApiCallback callback) {
        Map<String, Object> params = userParams();
        params.put("scene", scene);
        params.put("is_click", isClick);
        request("api/settlement", params, Settlement.class, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // Copies the settled status into the kept user so DataRefresher.getStatus sees it
                // without another login; before login the status is not kept.
                if (userInfo != null) {
                    userInfo.status = ((Settlement) data).getStatus();
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    public void requestUnlock(String assistId, String sceneId, ApiCallback callback) {
        Map<String, Object> params = userParams();
        params.put("assist_id", assistId);
        params.put("scene_id", sceneId);
        // With no type, success brings null data; the callback learns only whether the unlock went
        // through.
        request("api/unlock", params, null, callback);
    }

    public void requestAssistDetail(String assistId, ApiCallback callback) {
        Map<String, Object> params = userParams();
        params.put("assist_id", assistId);
        request("api/assist_detail", params, AssistDetail.class, callback);
    }

    /** The items of one footer tab's page; the callback gets a List of TabItem. */
    public void requestTabItems(String targetId, ApiCallback callback) {
        Map<String, Object> params = userParams();
        params.put("target_id", targetId);
        // The TypeToken keeps the list's element type, which List.class would lose, so Gson builds
        // TabItem objects rather than maps.
        request("api/tab_items", params, new TypeToken<List<TabItem>>() {
        }.getType(), callback);
    }

    private Map<String, Object> userParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        // Before login the token is null, and the request is still sent.
        params.put("token", userInfo == null ? null : userInfo.token);
        params.put("net", ChannelInfoProvider.getInstance().getNetworkType());
        return params;
    }

    private String getDeviceId() {
        SharedPreferences preferences = AppGame.getInstance().getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }

    private String getBaseUrl() {
        // Resolved from the string resource once and then cached in the public field.
        if (baseUrl == null) {
            baseUrl = AppGame.getInstance().getString(R.string.api_base_url);
        }
        return baseUrl;
    }

    private void request(final String path, final Map<String, Object> params, final Type type, final ApiCallback callback) {
        // The path is appended as is, so the base URL must end with a slash: base "B/" plus
        // "api/login" gives "B/api/login".
        final String url = getBaseUrl() + path;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                Object data = null;
                try {
                    // Any failure here, such as a timeout, a non-200 status, non-JSON text or a
                    // missing code, lands in the catch below as code -1.
                    JsonObject answer = JsonParser.parseString(post(url, gson.toJson(params))).getAsJsonObject();
                    code = answer.get("code").getAsInt();
                    msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
                    JsonElement element = answer.get("data");
                    // Data is parsed only for code 0 and a known type; failures, type-less
                    // requests and a JSON null data all deliver null.
                    if (code == 0 && type != null && element != null && !element.isJsonNull()) {
                        data = gson.fromJson(element, type);
                    }
                } catch (Exception e) {
                    code = -1;
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than a null msg.
                    msg = String.valueOf(e.getMessage());
                }
                deliver(callback, code, msg, data);
            }
        });
    }

    private void deliver(final ApiCallback callback, final int code, final String msg, final Object data) {
        // Without a callback the answer is dropped here, before anything is posted to the main
        // looper.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only code 0 counts as success; any other code, including -1 for network and
                // parse errors, goes to onFailure with its msg.
                if (code == 0) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each wait up to 10 s, and while they wait, every request queued
            // behind this one on the single thread waits too.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // The body is written as UTF-8 bytes to match the charset named in the
                // Content-Type header.
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 throws, so a 201 or 204 also ends up as code -1 in
            // request.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                // All bytes are collected before decoding, so a multi-byte UTF-8 character split
                // across two 4096-byte reads stays whole.
                return bytes.toString("UTF-8");
            }
        } finally {
            // The connection is closed in every case, including when the status check throws.
            connection.disconnect();
        }
    }

    /**
     * Gson fills these by field name, so login's data is read from the keys user, config, strings
     * and ad_config; a missing key stays null.
     */
    private static class LoginResult {
        UserInfo user;
        AppConfig config;
        AdStrings strings;
        AdvPostConfig ad_config;
    }

    /** The logged-in user. is_majia "1" opens the full game screen; status "1" once settled. */
    public static class UserInfo {
        /**
         * The token goes with every later request through userParams; an empty token counts as
         * logged out.
         */
        public String user_id;
        public String token;
        public String is_majia;
        public String status;

        public String getIs_majia() {
            return is_majia;
        }

        public String getStatus() {
            return status;
        }
    }

    /** The ad messages; the patterns take the arguments their callers pass. */
    public static class AdStrings {
        /**
         * Each field is read from the key of the same name in the login answer's strings object,
         * and a missing key stays null.
         */
        public String ad_unknown_ad;
        public String ad_unknown_appid;
        public String ad_unknown_postid;
        public String ad_unknown_context;
        public String ad_play_error;
        public String ad_unknown_loading;
        public String ad_unknown_success;
        public String ad_unknown_error;
        public String ad_unknown_try;
        public String ad_close;
        public String ad_unknown_type;
        public String ad_unknown_config;
        public String ad_unknown_source;

        public String getAd_unknown_ad() {
            return ad_unknown_ad;
        }

        public String getAd_unknown_appid() {
            return ad_unknown_appid;
        }

        public String getAd_unknown_postid() {
            return ad_unknown_postid;
        }

        public String getAd_unknown_context() {
            return ad_unknown_context;
        }

        public String getAd_play_error() {
            return ad_play_error;
        }

        public String getAd_unknown_loading() {
            return ad_unknown_loading;
        }

        public String getAd_unknown_success() {
            return ad_unknown_success;
        }

        public String getAd_unknown_error() {
            return ad_unknown_error;
        }

        public String getAd_unknown_try() {
            return ad_unknown_try;
        }

        public String getAd_close() {
            return ad_close;
        }

        public String getAd_unknown_type() {
            return ad_unknown_type;
        }

        public String getAd_unknown_config() {
            return ad_unknown_config;
        }

        public String getAd_unknown_source() {
            return ad_unknown_source;
        }
    }

    /** The app config: texts of each screen, footer tabs, the video popup tips and reward tasks. */
    public static class AppConfig {
        /**
         * Gson maps each field from the key of the same name, so renaming a field stops it from
         * being read from the backend.
         */
        public Tips video_ad_popup;
        public List<Tabs> footer_nav_config;
        public String settle_title;
        public String settle_btn;
        public String settle_tips;
        public String success_guide_tips;
        public String success_title;
        public String dwn_download;
        public String dwn_continue;
        public String dwn_open;
        public String dwn_install;
        public String dwn_error;
        public String dwn_title;
        public String dwn_desc;
        public String deblocking_tips;
        public String deblocking_ing;
        /**
         * HtmlFormatter.isMainEnabled compares this with "1"; any other value, null included,
         * counts as off.
         */
        public String main_enabled;
        public String game_url;
        // "1" while AnyThink's own mediation serves ads, so the app does not fall back itself
        public String ad_enabled;
        /**
         * These three tasks are handed to RewardTaskManager on each login that carries a config.
         */
        public RewardTask index_task;
        public RewardTask p1_task;
        public RewardTask p2_task;

        public Tips getVideo_ad_popup() {
            return video_ad_popup;
        }

        public List<Tabs> getFooter_nav_config() {
            return footer_nav_config;
        }

        public String getSettle_title() {
            return settle_title;
        }

        public String getSettle_btn() {
            return settle_btn;
        }

        public String getSettle_tips() {
            return settle_tips;
        }

        public String getSuccess_guide_tips() {
            return success_guide_tips;
        }

        public String getSuccess_title() {
            return success_title;
        }

        public String getDwn_download() {
            return dwn_download;
        }

        public String getDwn_continue() {
            return dwn_continue;
        }

        public String getDwn_open() {
            return dwn_open;
        }

        public String getDwn_install() {
            return dwn_install;
        }

        public String getDwn_error() {
            return dwn_error;
        }

        public String getDwn_title() {
            return dwn_title;
        }

        public String getDwn_desc() {
            return dwn_desc;
        }

        public String getDeblocking_tips() {
            return deblocking_tips;
        }

        public String getDeblocking_ing() {
            return deblocking_ing;
        }

        public String getMain_enabled() {
            return main_enabled;
        }

        public String getGame_url() {
            return game_url;
        }
    }
}
