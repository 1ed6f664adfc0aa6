/*
 * Shows the settlement page: a title built from the "gold" extra, an optional express ad, a
 * spinning decoration and one button that decides how the user collects the reward. Back presses
 * are swallowed, so the page closes only through the close icon or the settle flow. settleReward
 * picks between a guide dialog, a pending reward task and loadSettlement. loadSettlement finishes
 * this page, plays a video ad and requests the settlement from the server. A successful reply with
 * a settlement template opens a fresh RewardActivity with the new coin amount, so the flow can
 * repeat.
 */
package com.prilevex.routine.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.manager.AdConfigManager;
import ad.manager.RewardTaskManager;
import ad.manager.TipToastManager;
import ad.manager.VideoAdLauncher;

import com.game.app.config.AdConfig;
import app.core.lib.ui.dialog.RewardDialog;
import app.kit.core.data.callback.ApiCallback;
import app.kit.core.data.account.DataRefresher;
import app.kit.core.data.config.AppStrings;
import core.common.app.util.DisplayUtil;
import app.core.lib.util.HtmlFormatter;
import app.core.lib.widget.RoundOutlineProvider;

import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.AppGame;
import com.prilevex.routine.base.BaseActivity;
import com.prilevex.routine.main.data.Settlement;
import com.prilevex.routine.pangolin.data.PostConfig;
import com.prilevex.routine.pangolin.view.ExpressAdView;

import rx.functions.Action1;

/**
 * 结算页面
 *
 * @ClassName: RewardActivity
 */
public class RewardActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is in place before the base class setup runs.
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        String gold = getIntent().getStringExtra("gold");
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.getPaint().setFakeBoldText(true);
        // The "gold" extra is formatted into the configured title pattern, and the result is
        // parsed as HTML so the pattern can carry markup.
        tv_title.setText(HtmlFormatter.getInstance().format(String.format(AppStrings.getInstance().getStringConfig().getSettle_title(), gold)));
        // Clears any listener left on the shared string config.
        AppStrings.getInstance().setUpdateListener(null); //清空监听器
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //结算广告
        PostConfig config = AdConfigManager.getInstance().getPostConfig();
        // The settlement ad is loaded only when a post config exists; otherwise the ad view is
        // left empty.
        if(config != null){
            ExpressAdView expressAdView = findViewById(R.id.ad_view);
            // setOutlineProvider exists only from Lollipop on, so older devices get square
            // corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                expressAdView.setOutlineProvider(new RoundOutlineProvider(DisplayUtil.getInstance().dpToPx(8)));
            }
            // 40 dp is taken off the screen width in dp, e.g. 360 becomes
            // 320.
            expressAdView.setAdWidth(DisplayUtil.getInstance().getScreenWidth()- 40);
            // Source, type and code all come from the same config and must be set before loadAd.
            expressAdView.setAdSource(config.getAd_source());
            expressAdView.setAdType(config.getAd_type());
            expressAdView.setAdPost(config.getAd_code());
            expressAdView.loadAd();
        }
        TextView tv_btn = findViewById(R.id.tv_btn);
        tv_btn.getPaint().setFakeBoldText(true);
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardActivity.this.settleReward();
            }
        });
        tv_btn.setText(AppStrings.getInstance().getStringConfig().getSettle_btn());
        ((TextView)findViewById(R.id.tv_tips)).setText(AppStrings.getInstance().getStringConfig().getSettle_tips());
        // Kept in a field so onDestroy can cancel the endlessly repeating rotation.
        rotateAnimator = ObjectAnimator.ofFloat(findViewById(R.id.iv_animator), "rotation", new float[]{0.0f, 360.0f}); //设置转动的View组件，还有转的方式是顺时针还是逆时针
        rotateAnimator.setDuration(3000); //转一圈的时间  
        rotateAnimator.setInterpolator(new LinearInterpolator()); //匀速  
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE); //设置重复次数(无限)  
        rotateAnimator.start(); //开始动画  
    }

    /**
     * Left empty, so the back key does nothing on this page.
     */
    @Override
    public void onBackPressed() {
        //拦截返回
    }

    /**
     * 结算并引导完成任务
     */
    public final void settleReward() {
        // There are three outcomes. Status "1" shows a dialog whose confirm starts the settlement.
        // Failing that, an available task of type 0 is shown and the page stays open. Otherwise
        // the settlement starts at once.
        if ("1".equals(DataRefresher.getInstance().getStatus())) {
            final RewardDialog dialog = RewardDialog.create(this);
            dialog.setGuideTips(AppStrings.getInstance().getStringConfig().getSuccess_guide_tips());
            dialog.setTitle(AppStrings.getInstance().getStringConfig().getSuccess_title());
            dialog.setOnConfirmListener(new RewardDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    loadSettlement();
                }
            });
            dialog.show();
        } else if (RewardTaskManager.getInstance().hasTaskType(0)) {
            RewardTaskManager.getInstance().tryShowTask(0);
        } else {
            loadSettlement();
        }
    }

    /**
     * 观看结算视频
     */
    public final void loadSettlement() {
        // The page finishes before the video starts, so the callbacks below must not rely on this
        // activity.
        finish();
        VideoAdLauncher.getInstance().startVideo(AdConfig.AD_SOURCE, AdConfig.SCENE_ID, null).subscribe(new Action1<PostConfig>() {
            @Override
            public void call(PostConfig config) {
                // A null config or an empty ad code ends the flow silently, with no report and no
                // settlement request.
                if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                    AppStrings.getInstance().reportEvent("index", "1", null); //结算上报
                    // The click flag from the returned ad config is passed along with the
                    // settlement request.
                    AppStrings.getInstance().requestSettlement(null, config.isIs_click(), new ApiCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // Any reply that is not a Settlement is ignored.
                            if (data == null || !(data instanceof Settlement)) {
                                return;
                            }
                            Settlement settlement = (Settlement) data;
                            //显示激励页面
                            if (settlement.getSettlement_template() != null) {
                                // The application context is used because this activity is already
                                // finishing. Starting an activity from a non-activity context
                                // requires FLAG_ACTIVITY_NEW_TASK.
                                Context context = AppGame.getInstance().getContext();
                                Intent intent = new Intent(context, RewardActivity.class);
                                // The template's reward coin becomes the "gold" extra that
                                // onCreate formats into the next page's title.
                                intent.putExtra("gold", settlement.getSettlement_template().getReward_coin());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // The server message is shown as a toast on the application context.
                            TipToastManager.getInstance().showToast(AppGame.getInstance().getContext(), message);
                        }
                    });
                }
            }
        });

    }

    public ObjectAnimator rotateAnimator;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the infinite rotation and drops the reference; the null check covers a destroy
        // that happens before initViews ran.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key-down is consumed and routed to the empty onBackPressed; any
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
