/*
 * Shows one item passed in the launching intent (title, cover, url) and puts a simulated download
 * behind three toggles. A toggle flips only after a rewarded video flow returns a PostConfig with
 * a non-empty ad code, unless a pending reward task is shown instead. After each flip, initStatus
 * updates the counter label, moves a floating hand GIF onto the first toggle still off, and resets
 * the progress bar. With all three on, the download button starts a background thread that posts
 * fake progress to progressHandler on the main looper. Reaching maxProgress opens H5Activity with
 * the item url.
 */
package com.prilevex.routine.assist.view;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.manager.AdEventReporter;
import ad.manager.InterstitialManager;
import ad.manager.RewardTaskManager;
import ad.manager.TipToastManager;
import ad.manager.VideoAdLauncher;

import com.game.app.config.AdConfig;
import app.kit.core.data.config.AppStrings;
import core.common.app.util.DisplayUtil;
import core.common.app.util.ImageLoader;
import app.core.lib.widget.RoundOutlineProvider;

import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.activity.H5Activity;
import com.prilevex.routine.base.BaseActivity;
import com.prilevex.routine.pangolin.data.PostConfig;
import com.prilevex.routine.pangolin.data.WindowAppInfo;

import rx.functions.Action1;

import pl.droidsonroids.gif.GifImageView;

public class AssistDetails extends BaseActivity {

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebinds the views so a reused instance shows the item from the new intent.
        bindData(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_details);
        // On API 21 and up, content is laid out under a transparent status bar; initViews sizes
        // the status_bar spacer so the layout still starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Reported once per creation; onNewIntent does not report it again.
        AdEventReporter.getInstance().reportEvent("5");
        // bindData looks up tv_title and ic_cover, so it must run after setContentView.
        bindData(getIntent());
    }

    @Override
    public void initViews() {
        findViewById(R.id.status_bar).getLayoutParams().height =DisplayUtil.getInstance().getStatusBarHeight(getApplicationContext());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // A toggle that is already on ignores taps, so tapping cannot switch it back
                    // off even though tapPermission flips the flag.
                    case R.id.status_assist_za:
                        if (zaGranted) {
                            return;
                        }
                        tapPermission(1);
                        break;
                    case R.id.status_assist_xf:
                        if (xfGranted) {
                            return;
                        }
                        tapPermission(2);
                        break;
                    case R.id.status_assist_fh:
                        if (fhGranted) {
                            return;
                        }
                        tapPermission(3);
                        break;
                    case R.id.btn_back:
                        onBackPressed();
                        break;
                    // Sends the tap to the first toggle still off, in the order za, xf, fh; when
                    // all three are on, the tap does nothing.
                    case R.id.btn_permission:
                        if (statusReady()) {
                            return;
                        }
                        if (!zaGranted) {
                            tapPermission(1);
                            return;
                        }
                        if (!xfGranted) {
                            tapPermission(2);
                            return;
                        }
                        if (!fhGranted) {
                            tapPermission(3);
                            return;
                        }
                        break;
                    // Needs all three toggles on. If a type 2 reward task is pending, it is shown
                    // instead and no download starts on that tap.
                    case R.id.btn_download:
                        if (!statusReady()) {
                            TipToastManager.getInstance().showToast(getApplicationContext(), "请先开启权限");
                            return;
                        }
                        if (RewardTaskManager.getInstance().hasTaskType(2)) {
                            RewardTaskManager.getInstance().tryShowTask(2);
                            return;
                        }
                        startProgressThread();
                        break;
                }
            }
        };
        findViewById(R.id.status_assist_za).setOnClickListener(listener);
        findViewById(R.id.status_assist_xf).setOnClickListener(listener);
        findViewById(R.id.status_assist_fh).setOnClickListener(listener);
        findViewById(R.id.btn_back).setOnClickListener(listener);
        permissionButton = findViewById(R.id.btn_permission);
        downloadButton = findViewById(R.id.btn_download);
        permissionButton.setOnClickListener(listener);
        downloadButton.setOnClickListener(listener);
        progressBar = findViewById(R.id.pb_progress);
        // Deferred until the first layout pass, because showWindowAssistView needs the anchor's
        // real window coordinates.
        waitForLayout(findViewById(R.id.status_assist_za));
    }

    public final void initStatus() {
        TextView descTextView = findViewById(R.id.btn_permission);
        // The label counts the granted toggles; with none granted the text is left unchanged.
        int granted = (zaGranted ? 1 : 0) + (xfGranted ? 1 : 0) + (fhGranted ? 1 : 0);
        if (granted > 0) {
            descTextView.setText("开启权限（" + granted + "/3）");
        }
        // The hand is cleared first, so once all three toggles are on none is shown.
        removeWindowAssistView();
        if (!zaGranted) {
            showWindowAssistView(findViewById(R.id.status_assist_za));
        } else if (!xfGranted) {
            showWindowAssistView(findViewById(R.id.status_assist_xf));
        } else if (!fhGranted) {
            showWindowAssistView(findViewById(R.id.status_assist_fh));
        }
        updateProgressState();
    }

    public TextView permissionButton;
    public TextView downloadButton;
    public ProgressBar progressBar;

    public final void updateProgressState() {
        if(handleAnimator!=null){
            handleAnimator.cancel();
            handleAnimator=null;
        }
        TextView permissionView = findViewById(R.id.btn_permission);
        View handle = findViewById(R.id.ic_handel);
        // When ready, the permission button is unselected, the bar is full and the handle is
        // visible; otherwise the button is selected, the bar is empty and the handle is gone. A
        // later download restarts the bar from 3 through progressHandler.
        if (statusReady()) {
            permissionView.setSelected(false);
            if (progressBar != null)
                progressBar.setProgress(100);
            handle.setVisibility(View.VISIBLE);
        } else {
            permissionView.setSelected(true);
            handle.setVisibility(View.GONE);
            if (progressBar != null)
                progressBar.setProgress(0);
        }
    }

    public AnimatorSet handleAnimator;
    public final void bindData(Intent intent) {
        intent.getStringExtra("id");
        coverUrl = intent.getStringExtra("cover");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(title);
        ImageView imageView = findViewById(R.id.ic_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Gives the cover an outline with an 8 dp radius; outline providers exist only from
            // API 21.
            imageView.setOutlineProvider(new RoundOutlineProvider(DisplayUtil.getInstance().dpToPx(8)));
        }
        // Falls back to the launcher icon when the cover extra is missing or empty.
        ImageLoader.getInstance().loadImage(imageView, TextUtils.isEmpty(coverUrl) ?
                R.drawable.ic_launcher : coverUrl);
        WindowAppInfo info = new WindowAppInfo();
        info.setIcon(coverUrl);
        info.setName(title);
        // Stores the item's icon and name in the shared AppStrings singleton, where code outside
        // this screen can read them.
        AppStrings.getInstance().setWindowAppInfo(info);
        InterstitialManager.getInstance().showWithDelay(0, false);
    }

    public String coverUrl;
    public String title;
    public String url;

    /**
     * Target value that both the progress thread and progressHandler compare against.
     */
    public int maxProgress = 100;

    @Override
    public void onBackPressed() {
        // The hand GIF is a child of the decor view rather than the content layout, so it is
        // removed explicitly before leaving.
        removeWindowAssistView();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeWindowAssistView();
        // The progress thread stops at its next tick, and handleMessage ignores what it still sends.
        downloading = false;
    }

    // Simulates download progress in steps of 3 every 100 ms until maxProgress is reached
    public final void startProgressThread() {
        // A download already running is not started twice.
        if (downloading) {
            return;
        }
        downloading=true;
        AdEventReporter.getInstance().reportEvent("6");
        new Thread(new Runnable() {

            @Override
            public void run() {
                int progress = 0;
                while (downloading) {
                    progress += 3;
                    try {
                        // An interrupted sleep is only logged; the loop goes on and still counts
                        // the tick.
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message message = new Message();

                    // Clamps the last value so the bar and label never pass maxProgress.
                    if (progress >= maxProgress) {
                        message.arg1 = maxProgress;
                        message.what = 1;
                        if (progressHandler != null)
                            progressHandler.sendMessage(message);
                        // Clearing the flag lets a later tap start a new run.
                        downloading=false;
                        break;
                    } else {
                        message.arg1 = progress;
                        message.what = 1;
                        if (progressHandler != null)
                            progressHandler.sendMessage(message);
                        else {
                            downloading=false;
                            break;
                        }
                    }
                }
            }
        }).start();
    }

    public boolean downloading = false;
    /**
     * The handler is built during activity construction on the main thread, so handleMessage runs
     * on the UI thread and may touch views.
     */
    public Handler progressHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is destroyed are dropped, so no view is
            // updated and H5Activity is not launched.
            if (1 == msg.what && !isDestroyed()) {
                int progress = msg.arg1;
                if (progressBar != null)
                    progressBar.setProgress(progress);
                if (downloadButton != null) {
                    if (progress >= maxProgress)
                        downloadButton.setText("权限完成开启，下载游戏");
                    else
                        downloadButton.setText("下载中" + progress + "%");
                }
                // At completion, opens H5Activity with the url stored by bindData.
                if (progress >= maxProgress) {
                    Intent intent = new Intent(AssistDetails.this, H5Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", url);
                    AssistDetails.this.startActivity(intent);
                }
            }
        }
    };

    public boolean zaGranted;
    public boolean xfGranted;
    public boolean fhGranted;

    public final void tapPermission(final int type) {
        // A pending type 0 reward task takes priority: it is shown and no toggle changes on that
        // tap.
        if (RewardTaskManager.getInstance().hasTaskType(0)) {
            RewardTaskManager.getInstance().tryShowTask(0);
            return;
        }
        VideoAdLauncher.getInstance().startVideo(AdConfig.videoAdCode, AdConfig.videoAdSlot, null)
                .subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig adConfig) {
                        // The toggle changes only inside this callback, and only for a non-null
                        // config with a non-empty ad code; any other result leaves all state as it
                        // was.
                        if (adConfig != null && !TextUtils.isEmpty(adConfig.getAd_code())) {
                            AppStrings.getInstance().setUpdateListener(null);
                            AppStrings.getInstance().reportEvent("index", "1", null);
                            int openIcon = R.mipmap.ic_xhuoz_assist_zeeq_open;
                            // Type 1, 2 and 3 map to the za, xf and fh toggles. Each case swaps
                            // that toggle's icon and then refreshes the label, the hand and the
                            // progress state through initStatus.
                            switch (type) {
                                case 1:
                                    zaGranted = !zaGranted;
                                    ((ImageView) findViewById(R.id.status_assist_za)).setImageResource(zaGranted ? openIcon : R.mipmap.ic_ovr_assist_qew_close);
                                    initStatus();
                                    break;
                                case 2:
                                    xfGranted = !xfGranted;
                                    ((ImageView) findViewById(R.id.status_assist_xf)).setImageResource(xfGranted ? openIcon : R.mipmap.ic_ovr_assist_qew_close);
                                    initStatus();
                                    break;
                                case 3:
                                    fhGranted = !fhGranted;
                                    ((ImageView) findViewById(R.id.status_assist_fh)).setImageResource(fhGranted ? openIcon : R.mipmap.ic_ovr_assist_qew_close);
                                    initStatus();
                                    break;
                            }
                        }
                    }
                });

    }

    /**
     * True only when all three toggles are on; both the permission and download buttons branch on
     * it.
     */
    public final boolean statusReady() {
        return zaGranted && xfGranted && fhGranted;
    }

    /**
     * The listener removes itself on its first callback, so each call to waitForLayout runs
     * initStatus once.
     */
    public final void waitForLayout(View view) {
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    initStatus();
                }
            });
        }
    }

    public final void removeWindowAssistView() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // removeView on the decor view detaches only its direct children, and that is where
        // showWindowAssistView adds the hand.
        if (decorView.findViewById(R.id.window_assist) != null) {
            decorView.removeView(decorView.findViewById(R.id.window_assist));
        }
    }

    public AnimatorSet showAnimator;

    /**
     * Attaches a 76 dp wide GIF directly to the decor view and places it at the anchor's window
     * position, shifted 12 dp right. Example: anchor at (200, 500) px with dpToPx(12) returning 24
     * gives x = 224, y = 500.
     */
    public final void showWindowAssistView(View anchor) {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // Only one hand may exist at a time, so an earlier one found by window_assist is removed
        // first.
        if (decorView.findViewById(R.id.window_assist) != null) {
            decorView.removeView(decorView.findViewById(R.id.window_assist));
        }
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        GifImageView assistView = new GifImageView(this);
        assistView.setAdjustViewBounds(true);
        assistView.setScaleType(ImageView.ScaleType.FIT_XY);
        assistView.setImageResource(R.mipmap.ic_fcm_assist_exus_handel);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DisplayUtil.getInstance().dpToPx(76), ViewGroup.LayoutParams.WRAP_CONTENT);
        assistView.setId(R.id.window_assist);
        assistView.setLayoutParams(layoutParams);
        decorView.addView(assistView);

        int[] location = new int[2];
        // Window coordinates are valid only after layout, which is why the first placement waits
        // for waitForLayout.
        anchor.getLocationInWindow(location);
        assistView.setX(location[0] + DisplayUtil.getInstance().dpToPx(12));
        assistView.setY(location[1]);
    }
}
