/*
 * Shows a dialog-style notice for a download task. It reads the task's extras, fills in the title,
 * message and icon, and overlays an animated hand hint next to the preview button once that button
 * has been laid out. Tapping the button passes every extra unchanged to RewardStatusCpl with
 * request code 100. The hint is added to the window's decor view, outside the content layout, so
 * it is removed explicitly both on finish and on destroy.
 */
package com.prilevex.routine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.manager.RewardTaskManager;

import core.common.app.util.DisplayUtil;
import app.core.lib.util.HtmlFormatter;
import core.common.app.util.ImageLoader;
import app.kit.core.data.config.AppStrings;
import app.core.lib.widget.RoundOutlineProvider;
import ad.manager.AdEventReporter;

import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.base.BaseActivity;

import pl.droidsonroids.gif.GifImageView;

/**
 * CPL下载通知
 *
 * @ClassName: RewardCplActivity
 */
public class RewardCplActivity extends BaseActivity {

    /**
     * Filled from the launching intent in readIntentExtras and forwarded as-is when the button is
     * tapped.
     */
    public String position, title, tips, downUrl, packageName, icon;
    /**
     * Defaults to 0 when the intent has no "clickAction" extra.
     */
    public int clickAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        // Touches outside the window do not dismiss the notice; only the close button does.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_reward_cpl);
        // Must come after setContentView, because it looks up and fills views as well as reading
        // extras.
        readIntentExtras(getIntent());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Sets a heavy background dim and a full-size window on the window's attribute object.
        lp.dimAmount = 0.9f;
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Rounds the root view's corners by 6dp on Lollipop and later, where outline providers
            // exist.
            findViewById(R.id.root_view_activity).setOutlineProvider(new RoundOutlineProvider(DisplayUtil.getInstance().dpToPx(6)));
        }
        final View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RewardCplActivity.this, RewardTaskStatusActivity.class);
                RewardCplActivity.this.startActivityForResult(intent, 100);
            }
        };
        RelativeLayout rl_perview = findViewById(R.id.btn_perview);
        rl_perview.setOnClickListener(ocl);
        ViewTreeObserver vto = rl_perview.getViewTreeObserver();
        // The hint's position depends on the button's location and measured width, which are known
        // only after layout.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View button = RewardCplActivity.this.findViewById(R.id.btn_perview);
                ViewTreeObserver vto = button.getViewTreeObserver();
                // Removed on the first call so the hint is placed once, not on every later layout
                // pass.
                vto.removeOnGlobalLayoutListener(this);
                showHintAt(button);
            }
        });
        // This is the listener the button keeps. It forwards all six string extras plus
        // clickAction and waits for a result with request code 100.
        rl_perview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RewardCplActivity.this, RewardStatusCpl.class);
                intent.putExtra("position", position);
                intent.putExtra("title", title);
                intent.putExtra("tips", tips);
                intent.putExtra("package_name", packageName);
                intent.putExtra("down_url", downUrl);
                intent.putExtra("icon", icon);
                intent.putExtra("clickAction", clickAction);
                RewardCplActivity.this.startActivityForResult(intent, 100);
                // Resets the task manager's ad-shown flag and clears the shared string config
                // listener when the status page opens.
                RewardTaskManager.getInstance().setAdShown(false);
                AppStrings.getInstance().setUpdateListener(null);
            }
        });
    }

    /**
     * 显示动态提醒
     */
    public final void showHintAt(View view) {
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
        // Any earlier hint with the same id is removed first, so at most one hint sits on the
        // decor view.
        if (contentView.findViewById(R.id.reward_task) != null) {
            contentView.removeView(contentView.findViewById(R.id.reward_task));
        }
        GifImageView imageView = new GifImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.mipmap.ic_zda_dmsqk_ulfu_esyk_hander);
        // The decor view is a FrameLayout, so FrameLayout params apply. The hint is 76dp wide and
        // its height follows the GIF's aspect ratio.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.getInstance().dpToPx(76), ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setId(R.id.reward_task);
        imageView.setLayoutParams(params);
        contentView.addView(imageView);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The hint sits 45dp right of the button's horizontal centre and 31dp below its top. For
        // example, a button at x=100 and y=500 that is 200px wide, at 2px per dp, puts the hint at
        // x=100+100+90=290 and y=500+62=562.
        imageView.setX(location[0] + view.getMeasuredWidth() / 2 + DisplayUtil.getInstance().dpToPx(45));
        imageView.setY(location[1] + (DisplayUtil.getInstance().dpToPx(31)));
    }

    /**
     * 读取传参
     */
    public final void readIntentExtras(Intent intent) {
        this.position = intent.getStringExtra("position");
        this.title = intent.getStringExtra("title");
        this.tips = intent.getStringExtra("tips");
        this.downUrl = intent.getStringExtra("down_url");
        this.packageName = intent.getStringExtra("package_name");
        this.icon = intent.getStringExtra("icon");
        this.clickAction = intent.getIntExtra("clickAction", 0);
        // Reports event "19" each time this runs, which is once per onCreate.
        AdEventReporter.getInstance().reportEvent("19");
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(this.title);
        ((TextView) findViewById(R.id.tv_message)).setText(HtmlFormatter.getInstance().format("由于机型限制，请<font color='#4988FD'>先体验体统分配的试玩游戏</font>，完成参数匹配，才能针对您的设备发放道具"));
        ImageView ic_cover = findViewById(R.id.ic_cover);
        // The icon extra is handed to the image loader as the image source for the cover.
        ImageLoader.getInstance().loadImage(ic_cover, this.icon);
    }

    /**
     * Safe to call repeatedly; nothing happens when no hint is attached.
     */
    public final void removeHintView() {
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
        if (contentView.findViewById(R.id.reward_task) != null) {
            contentView.removeView(contentView.findViewById(R.id.reward_task));
        }
    }

    @Override
    public void finish() {
        // The hint lives on the decor view rather than in the layout, so it is removed on finish
        // as well as on destroy.
        super.finish();
        removeHintView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeHintView();
    }
}
