/*
 * Shows one item's details, loaded by a presenter, and drives a single action button that
 * downloads, installs, opens or unlocks that item. handleIntent reads the "id" extra, registers
 * this activity as the listener of a CpaManager download task and asks the presenter to load. The
 * presenter answers through showLoading, showDetail or showLoadError. The loaded AssistDetail is
 * the shared state: each download callback compares its path with the detail's down_path, and both
 * the button label and the click action branch on is_unlock being "1". A locked item goes through
 * a confirm dialog, a video ad and an unlock request. On success the detail is marked unlocked
 * locally and the click action runs again.
 */
package com.prilevex.routine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.manager.AdConfigManager;
import ad.manager.InterstitialManager;
import ad.manager.TipToastManager;
import ad.manager.VideoAdLauncher;
import com.game.app.config.AdConfig;
import app.kit.core.data.account.DataRefresher;
import app.kit.core.data.callback.ApiCallback;
import app.kit.core.data.config.AppStrings;
import app.kit.core.detail.presenter.GamePresenter;
import app.kit.core.detail.ui.dialog.ConfirmDialog;
import app.kit.core.detail.ui.dialog.DialogFactory;
import app.kit.core.detail.view.GameView;
import app.kit.core.download.CpaManager;
import app.kit.core.listener.CpaTaskListener;
import app.core.lib.widget.RoundOutlineProvider;
import core.common.app.util.DisplayUtil;
import core.common.app.util.ImageLoader;

import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.AppGame;
import com.prilevex.routine.assist.data.AssistDetail;
import com.prilevex.routine.base.BaseActivity;
import com.prilevex.routine.pangolin.data.PostConfig;
import com.prilevex.routine.pangolin.view.ExpressAdView;
import com.prilevex.routine.widget.LoadingView;
import com.prilevex.routine.widget.TitleView;

import java.io.File;

import rx.functions.Action1;

/**
 * 游戏详情页
 */
public class GameActivity extends BaseActivity<GamePresenter> implements GameView, CpaTaskListener {
    /**
     * These static labels are read from the string config when the class is first initialised, and
     * all instances share them. The button states in this file use only these five texts plus the
     * percent text.
     */
    public static String downloadText =
            AppStrings.getInstance().getStringConfig().getDwn_download();

    public static String continueText =
            AppStrings.getInstance().getStringConfig().getDwn_continue();

    public static String openText =
            AppStrings.getInstance().getStringConfig().getDwn_open();

    public static String installText =
            AppStrings.getInstance().getStringConfig().getDwn_install();

    public static String errorText =
            AppStrings.getInstance().getStringConfig().getDwn_error();

    /**
     * Taken from the "id" extra in handleIntent. The retry listener in initViews reuses it to
     * reload the same item.
     */
    public String assistId;
    public TextView downloadButton;
    /**
     * Created and attached in onCreate before handleIntent runs. handleIntent loads only when this
     * is non-null, so reversing those two steps would skip the first load.
     */
    public GamePresenter presenter;
    public LoadingView loadingView;
    /**
     * Null until showDetail stores the first result. Every download callback and button method
     * checks it first, so events that arrive before loading are ignored.
     */
    public AssistDetail assistDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        presenter = new GamePresenter();
        // The view must be attached before handleIntent calls loadDetail, because the presenter
        // reports back through this GameView.
        presenter.attachView(this);
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared before release, so that callbacks from the CpaManager instance
        // no longer reach this destroyed activity.
        CpaManager.getInstance().setTaskListener(null);
        CpaManager.getInstance().release();
    }

    @Override
    public void initViews() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle(AppStrings.getInstance().getStringConfig().getDwn_title());
        titleView.setStatusBarLightStyle(true);
        titleView.setTitleListener(new TitleView.OnBackListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });

        PostConfig mainConfig = AdConfigManager.getInstance().getMainConfig();
        // The main express ad is configured and loaded only when a main config exists; otherwise
        // ad_view is left untouched. Unlike the banner below, it gets an explicit width.
        if (mainConfig != null) {
            ExpressAdView expressAdView = findViewById(R.id.ad_view);
            // The ad is 20 dp narrower than the screen width in dp, e.g. 360 gives 340.
            expressAdView.setAdWidth(DisplayUtil.getInstance().getScreenWidth() - 20f);
            expressAdView.setAdSource(mainConfig.getAd_source());
            expressAdView.setAdType(mainConfig.getAd_type());
            expressAdView.setAdPost(mainConfig.getAd_code());
            expressAdView.loadAd();
        }

        PostConfig bannerConfig = AdConfigManager.getInstance().getBannerConfig();
        if (bannerConfig != null) {
            ExpressAdView expressAdView = findViewById(R.id.ad_banner);
            expressAdView.setAdSource(bannerConfig.getAd_source());
            expressAdView.setAdType(bannerConfig.getAd_type());
            expressAdView.setAdPost(bannerConfig.getAd_code());
            expressAdView.loadAd();
        }

        downloadButton = findViewById(R.id.tv_download);
        // setFakeBoldText makes the label look bold even when the font has no bold face.
        downloadButton.getPaint().setFakeBoldText(true);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownloadOrUnlock();
            }
        });

        loadingView = findViewById(R.id.lo_view);
        loadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The isLoading check stops a second detail request from starting while one is
                // still running.
                if (presenter != null && !presenter.isLoading()) {
                    presenter.loadDetail(assistId);
                }
            }
        });
    }

    @Override
    public void showDetail(AssistDetail assistDetail) {
        // The detail is stored before the isFinishing check. The data is kept even when the views
        // are no longer filled.
        this.assistDetail = assistDetail;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.hide();
        }
        if (isFinishing()) {
            return;
        }

        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
        ImageView icon = findViewById(R.id.ic_icon);
        TextView title = findViewById(R.id.tv_title);
        TextView subTitle = findViewById(R.id.tv_sub_title);
        TextView description = findViewById(R.id.tv_desc);

        title.setText(assistDetail.getTitle());
        // The dwn_desc pattern takes two arguments in this order: first the score, then the
        // download rate.
        String text = String.format(AppStrings.getInstance().getStringConfig().getDwn_desc(),
                assistDetail.getScore(), assistDetail.getDown_rate());
        subTitle.setText(text);
        description.setText(assistDetail.getDescription());

        // 圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Outlines exist only from API 21. On older devices this block is skipped and the icon
            // keeps its plain shape.
            float radius = DisplayUtil.getInstance().dpToPx(12.0F);
            icon.setOutlineProvider(new RoundOutlineProvider(radius));
        }
        ImageLoader.getInstance().loadImage(icon, assistDetail.getIcon());

        // This runs last, so the label is chosen from the freshly stored detail.
        refreshButtonText();
    }

    @Override
    public void showLoadError(int code, String message) {
        // INVISIBLE, not GONE, keeps the content's layout space while the loading view shows the
        // error. Its refresh listener then calls loadDetail again.
        findViewById(R.id.ll_content).setVisibility(View.INVISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showError(message);
        }
    }

    @Override
    public void showLoading() {
        findViewById(R.id.ll_content).setVisibility(View.INVISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
    }

    @Override
    public void onDownloadReset(int taskId, String path, String filepath) {
        // Each download callback first matches the event path against this detail's down_path, so
        // events for other downloads do not change this button.
        if (assistDetail != null && path.equals(assistDetail.getDown_path())) {
            if (downloadButton != null) {
                downloadButton.setText(downloadText);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onDownloadUpdate(int percent, String path) {
        if (assistDetail != null && path.equals(assistDetail.getDown_path())) {
            updateProgressText(percent);
        }
    }

    @Override
    public void onDownloadPaused(int percent, String path) {
        if (assistDetail != null && path.equals(assistDetail.getDown_path())) {
            updateProgressText(percent);
        }
    }

    @Override
    public void onDownloadPending(String path) {
        if (assistDetail != null && path.equals(assistDetail.getDown_path())) {
            if (downloadButton != null) {
                downloadButton.setText(continueText);
            }
        }
    }

    @Override
    public void onDownloadProgress(int percent, String path) {
        if (assistDetail != null && path.equals(assistDetail.getDown_path())) {
            updateProgressText(percent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (assistDetail != null) {
            if ("1".equals(assistDetail.getIs_unlock())) {
                if (CpaManager.getInstance().isAppInstalled(getApplicationContext(),
                        assistDetail.getPackage_name())) {
                    if (downloadButton != null) {
                        downloadButton.setText(openText);
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadFinished(File file, String path) {
        if (assistDetail != null && path.equals(assistDetail.getDown_path())) {
            if (downloadButton != null) {
                downloadButton.setText(installText);
            }
            CpaManager.getInstance().installApk(getApplicationContext(), file);
        }
    }

    /**
     * The label is chosen in this order. If the item is unlocked and down_path or package_name is
     * empty, the label is the error text. If the package is installed, it is open. If isDownloaded
     * reports true, it is continue. Otherwise it is download. A locked item always shows download,
     * and its click leads to the unlock dialog. For example, an unlocked item whose package is
     * installed shows openText.
     */
    public final void refreshButtonText() {
        if (assistDetail != null && downloadButton != null) {
            if ("1".equals(assistDetail.getIs_unlock())) {
                if (TextUtils.isEmpty(assistDetail.getDown_path())
                        || TextUtils.isEmpty(assistDetail.getPackage_name())) {
                    downloadButton.setText(errorText);
                    return;
                }

                if (CpaManager.getInstance().isAppInstalled(AppGame.getInstance().getContext(),
                        assistDetail.getPackage_name())) {
                    downloadButton.setText(openText);
                } else {
                    boolean downloaded =
                            CpaManager.getInstance().isDownloaded(getApplicationContext(),
                                    assistDetail.getDown_path());
                    if (downloaded) {
                        downloadButton.setText(continueText);
                    } else {
                        downloadButton.setText(downloadText);
                    }
                }
            } else {
                downloadButton.setText(downloadText);
            }
        }
    }

    /**
     * 开始下载 或 弹出激活
     */
    public final void startDownloadOrUnlock() {
        // The checks follow refreshButtonText, so the action matches the label. An installed
        // package is opened. Otherwise the download starts under the same getTaskId value that
        // handleIntent passed to createTask. A locked item opens the unlock dialog instead.
        if (assistDetail != null) {
            if ("1".equals(assistDetail.getIs_unlock())) {
                if (TextUtils.isEmpty(assistDetail.getDown_path())
                        || TextUtils.isEmpty(assistDetail.getPackage_name())) {
                    downloadButton.setText(errorText);
                    return;
                }

                if (CpaManager.getInstance().isAppInstalled(AppGame.getInstance().getContext(),
                        assistDetail.getPackage_name())) {
                    CpaManager.getInstance().openApp(getApplicationContext(),
                            assistDetail.getPackage_name());
                } else {
                    CpaManager.getInstance().startDownload(assistDetail.getDown_path(),
                            CpaManager.getInstance().getTaskId(getApplicationContext()));
                }

            } else {
                showUnlockDialog();
            }
        }
    }

    /**
     * 弹出解锁弹窗
     */
    public final void showUnlockDialog() {
        // Without a login, only the DialogFactory dialog is shown, and no unlock is attempted.
        if (!DataRefresher.getInstance().isLoggedIn()) {
            DialogFactory.createDialog(this).show();
            return;
        }

        // The video ad starts only after the user confirms this dialog.
        ConfirmDialog confirmDialog = ConfirmDialog.create(this);
        confirmDialog.setMessage(AppStrings.getInstance().getStringConfig().getDeblocking_tips());
        confirmDialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // 解锁
                VideoAdLauncher.getInstance().startVideo(AdConfig.UNLOCK_SCENE_ID,
                        AdConfig.UNLOCK_SCENE_TYPE, null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig config) {
                        // The unlock continues only when the video emits a non-null config with a
                        // non-empty ad_code. Otherwise nothing further happens, and no message is
                        // shown.
                        if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                            TipToastManager.getInstance()
                                           .showToast(getApplicationContext(), AppStrings.getInstance()
                                                             .getStringConfig()
                                                             .getDeblocking_ing());
                            if (assistDetail != null) {
                                // The unlock request sends the item's assist id with the same
                                // scene id that was used for the video.
                                AppStrings.getInstance()
                                          .requestUnlock(assistDetail.getAssist_id(),
                                                  AdConfig.UNLOCK_SCENE_ID, new ApiCallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                // The success result is ignored once the activity is
                                                // finishing. Otherwise is_unlock is set to "1"
                                                // locally, and startDownloadOrUnlock is called
                                                // again, so it now takes the unlocked branch and
                                                // opens or downloads the app.
                                                if (assistDetail != null && !isFinishing()) {
                                                    assistDetail.setIs_unlock("1");
                                                    startDownloadOrUnlock();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String error) {
                                                // A failed unlock only shows the returned error
                                                // text, and the item stays locked.
                                                TipToastManager.getInstance().showToast(getApplicationContext(), error);
                                            }
                                        });
                            }
                        }
                    }
                });
            }
        });
        confirmDialog.show();
    }

    public final void handleIntent(Intent intent) {
        assistId = intent.getStringExtra("id");
        // A missing or empty id closes the screen before any ad, task or load is started.
        if (TextUtils.isEmpty(assistId)) {
            finish();
            return;
        }

        // An interstitial is requested with zero delay each time an intent is handled, including
        // from onNewIntent.
        InterstitialManager.getInstance().showWithDelay(0L, false);
        // This activity subscribes as the CpaTaskListener of the task for this app's task id. That
        // subscription is what delivers the onDownload callbacks above.
        CpaManager.getInstance().createTask(CpaManager.getInstance().getTaskId(getApplicationContext()))
                  .subscribe(this);

        if (presenter != null) {
            presenter.loadDetail(assistId);
        }
    }

    /**
     * The percent value is shown as-is, with no clamping. For example, 42 becomes "42%".
     */
    public final void updateProgressText(int percent) {
        String text = percent + "%";
        if (downloadButton != null) {
            downloadButton.setText(text);
        }
    }
}
