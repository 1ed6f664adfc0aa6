/*
 * Starts the video ad screen and returns its result through an Rx PublishSubject.
 * startVideoActivity returns a deferred Observable: nothing happens until it is subscribed. On
 * subscription, a fresh subject replaces the old one and VideoActivity starts with the type, scene
 * and setScene extras. The subscriber then receives whatever is published on that subject. The
 * launching flag, the scene id and the callback are plain shared fields; for example,
 * InterstitialManager skips interstitials while launching is true.
 */
package ad.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prilevex.routine.AppGame;
import com.prilevex.routine.pangolin.activity.VideoActivity;
import com.prilevex.routine.pangolin.data.PostConfig;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class VideoAdLauncher {
    public static volatile VideoAdLauncher instance;
    public boolean launching;
    public String sceneId;
    public PublishSubject<PostConfig> resultSubject;
    public LaunchCallback callback;

    public VideoAdLauncher() {
    }

    public static VideoAdLauncher getInstance() {
        if (null == instance) {
            synchronized (VideoAdLauncher.class) {
                if (null == instance) {
                    instance = new VideoAdLauncher();
                }
            }
        }

        return instance;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    /**
     * Creates a subject only if none exists. After a launch this is the subject created for that
     * launch, so values published on it reach that launch's subscriber.
     */
    public PublishSubject<PostConfig> getSubject() {
        if (this.resultSubject == null) {
            this.resultSubject = PublishSubject.create();
        }

        return this.resultSubject;
    }

    public boolean isLaunching() {
        return this.launching;
    }

    /**
     * Forwards to the callback stored by the latest startVideoActivity, and does nothing when
     * there is none.
     */
    public void notifyResult(boolean result, boolean loop) {
        if (this.callback != null) {
            this.callback.onResult(result, loop);
        }

    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setLaunching(boolean launching) {
        this.launching = launching;
    }

    public Observable<PostConfig> startVideoActivity(final Context context, final String videoType, final String scene, final int setScene, final LaunchCallback callback) {
        // A null context or an empty type returns null instead of an Observable, so callers must
        // check before subscribing. On success, sceneId is cleared and the callback replaced at
        // once, before any subscription.
        if (context != null && !TextUtils.isEmpty(videoType)) {
            this.setSceneId(null);
            this.callback = callback;
            return Observable.just("").flatMap(new Func1<String, Observable<? extends PostConfig>>() {
                @Override
                public Observable<? extends PostConfig> call(String s) {
                    // Created at subscription and returned from flatMap, so the subscriber listens
                    // to this launch's subject. A PublishSubject replays nothing, so only values
                    // published after this point arrive.
                    VideoAdLauncher.this.resultSubject = PublishSubject.create();
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("type", videoType);
                    intent.putExtra("scene", scene);
                    intent.putExtra("setScene", setScene);
                    // The context may be the application context, which needs this flag to start
                    // an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return VideoAdLauncher.this.resultSubject;
                }
            });
        } else {
            return null;
        }
    }

    public Observable<PostConfig> startVideoAt(String videoType, String scene, int setScene, LaunchCallback callback) {
        return this.startVideoActivity(AppGame.getInstance().getContext(), videoType, scene, setScene, callback);
    }

    /**
     * Uses the AppGame context and a setScene of 0.
     */
    public Observable<PostConfig> startVideo(String videoType, String scene, LaunchCallback callback) {
        return this.startVideoAt(videoType, scene, 0, callback);
    }

    public interface LaunchCallback {
        void onResult(boolean result, boolean loop);
    }
}
