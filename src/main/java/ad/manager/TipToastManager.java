/*
 * Shows reward tips taken from the string config, in two forms: repeating toasts for a video type,
 * and a view added to an activity's decor view. showTip shows the text for the given type. If it
 * showed one, it schedules repeatRunnable to call showTip again with currentType. The toast
 * therefore repeats until cancelHide removes the runnable, or until a call finds no text or finds
 * the popup switched off. showTipView builds one of two toast views by type, replaces any earlier
 * tip view, and starts its countdown. All scheduling goes through one main-looper handler created
 * in the constructor.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.AppGame;
import com.prilevex.routine.pangolin.data.Tips;
import com.prilevex.routine.pangolin.data.WindowAppInfo;
import com.prilevex.routine.pangolin.view.BaseToastView;
import com.prilevex.routine.pangolin.view.ToastAppView;
import com.prilevex.routine.pangolin.view.ToastTaskView;

import com.game.app.config.AdConfig;
import app.kit.core.data.config.AppStrings;
import core.common.app.util.DisplayUtil;
import com.game.app.util.ErrorCodeMapper;

public final class TipToastManager {
    public static volatile TipToastManager instance;
    public final Handler handler;
    public String currentType;
    /**
     * Reads currentType when it runs, so the repeat uses the type passed to the most recent
     * successful showTip.
     */
    public Runnable repeatRunnable = new Runnable() {
        public void run() {
            TipToastManager.this.showTip(TipToastManager.this.currentType);
        }
    };

    public static TipToastManager getInstance() {
        if (null == instance) {
            synchronized (TipToastManager.class) {
                if (null == instance) {
                    instance = new TipToastManager();
                }
            }
        }

        return instance;
    }

    public TipToastManager() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void showToast(Context context, String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    public final void showToastText(Context context, CharSequence text) {
        // 原样显示
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        toast.setText(text);
        toast.show();
    }

    public void showTip(String type) {
        Tips tips = AppStrings.getInstance().getStringConfig().getVideo_ad_popup();
        // Nothing happens for an empty type, a missing popup config, or an offon value other than
        // "1". currentType changes only when all three checks pass.
        if (!TextUtils.isEmpty(type) && tips != null && "1".equals(tips.getOffon())) {
            this.currentType = type;
            boolean showToast = false;
            if (AdConfig.VIDEO_TYPE_VIP.equals(type)) {
                if (!TextUtils.isEmpty(tips.getVip_txt())) {
                    showToastText(AppGame.getInstance().getContext(), tips.getVip_txt());
                    showToast = true;
                }
            } else if (AdConfig.VIDEO_TYPE_ASSIST.equals(type)) {
                if (!TextUtils.isEmpty(tips.getAssist_txt())) {
                    showToastText(AppGame.getInstance().getContext(), tips.getAssist_txt());
                    showToast = true;
                }
            } else if (AdConfig.VIDEO_TYPE_SKIN.equals(type)) {
                if (!TextUtils.isEmpty(tips.getSkin_txt())) {
                    showToastText(AppGame.getInstance().getContext(), tips.getSkin_txt());
                    showToast = true;
                }
            }

            if (showToast && this.handler != null) {
                // If show_second parses to 5, the interval is 8 and the next showTip runs 8000 ms
                // later. With the default 0 it runs after 3 seconds.
                int interval = ErrorCodeMapper.parseIntOrDefault(tips.getShow_second(), 0) + 3;
                // A pending repeat is dropped first, so only one chain runs.
                cancelHide();
                this.handler.postDelayed(this.repeatRunnable, interval * 1000);
            }

        }
    }

    /**
     * Stops the repeat chain only. A toast already on screen stays until its own duration ends.
     */
    public void cancelHide() {
        if (this.handler != null && this.repeatRunnable != null) {
            this.handler.removeCallbacks(this.repeatRunnable);
        }

    }

    /**
     * Does nothing for a null or finishing activity. The tip is found by the id that showTipView
     * gives it.
     */
    public void removeTipView(Activity activity) {
        ViewGroup decorView;
        View tipView;
        if (activity != null && !activity.isFinishing()) {
            decorView = (ViewGroup) activity.getWindow().getDecorView();
            tipView = decorView.findViewById(R.id.reward_tips);
            if (tipView != null) {
                decorView.removeView(tipView);
            }
        }
    }

    /**
     * Any earlier tip is removed first, so a new view is normally built. Type 1 builds an app view
     * with the permission text, the icon if app info exists, a blue background and a 97 dp height.
     * Type 2 builds a task view with the task text. Any other type, or empty text, adds nothing.
     * Any Throwable raised while building or adding the view is caught and printed.
     */
    public void showTipView(Activity activity, int type) {
        if (activity != null && !activity.isFinishing()) {
            this.removeTipView(activity);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View tipView = decorView.findViewById(R.id.reward_tips);
            if (tipView != null) {
                return;
            } else {
                Tips tips = AppStrings.getInstance().getStringConfig().getVideo_ad_popup();
                if (tips != null) {
                    try {
                        // Full width and content height. The view is added directly to the decor
                        // view, so it lies over the activity's content.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        BaseToastView toastView = null;
                        int delayed = 0;
                        if (type == 1) {
                            if (!TextUtils.isEmpty(tips.getToast_window_permission())) {
                                ToastAppView appView = new ToastAppView(activity);
                                toastView = appView;
                                WindowAppInfo appInfo = AppStrings.getInstance().getWindowAppInfo();
                                if (appInfo != null) {
                                    appView.setAppInfo(tips.getToast_window_permission(), appInfo.getIcon());
                                }
                                appView.setBackGroundColor(Color.parseColor("#4988FD"));
                                appView.setViewHeight(DisplayUtil.getInstance().dpToPx(97.0F));
                                delayed = ErrorCodeMapper.parseInt(tips.getToast_window_permission_delayed());
                            }
                        } else if (type == 2) {
                            if (!TextUtils.isEmpty(tips.getToast_window_task())) {
                                ToastTaskView taskView = new ToastTaskView(activity);
                                toastView = taskView;
                                taskView.setText(tips.getToast_window_task());
                                delayed = ErrorCodeMapper.parseInt(tips.getToast_window_task_delayed());
                            }
                        }

                        if (toastView != null) {
                            // The id lets removeTipView and later calls of this method find and
                            // replace the view.
                            toastView.setId(R.id.reward_tips);
                            decorView.addView(toastView, params);
                            toastView.startCountdown(delayed);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }
}
