/*
 * Base class for toast-style overlay views. Each subclass supplies a layout, which is inflated
 * into this FrameLayout. The base can run a seconds countdown in a window_delayed TextView, and
 * when the countdown ends it asks TipToastManager to remove the tip view. The timer is cancelled
 * on detach. The text, colour, size, app-info and height setters do nothing here; subclasses
 * override the ones their layout supports.
 */
package com.prilevex.routine.pangolin.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.manager.TipToastManager;
import core.common.app.util.DisplayUtil;

import com.creditworthiness.enormous.papercutting.R;

import java.util.Locale;

public abstract class BaseToastView extends FrameLayout {
    public TextView textView;
    public CountDownTimer timer;

    public BaseToastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId is called from the constructor, before subclass fields are initialised, so
        // an override must return a fixed id and not depend on instance state.
        View.inflate(context,getLayoutId(),this);
    }

    public abstract int getLayoutId();

    public void cancelTimer(){
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    public void startCountdown(int second){
        // Does nothing if seconds is zero or negative, or if the inflated layout has no
        // window_delayed view.
        if (second > 0 && findViewById(R.id.window_delayed) != null) {
            // Cancels any running countdown first, so only one timer can update the text and
            // remove the view.
            if (null != timer) {
                timer.cancel();
                timer = null;
            }

            textView = findViewById(R.id.window_delayed);
            // The extra 500 ms makes the first tick show the full count. For 5 seconds the total
            // is 5500 ms, so ticks display 5, 4, 3, 2, 1 before onFinish. Starting from exactly
            // 5000 ms, a reading just under 5000 would divide down to 4.
            timer = new CountDownTimer(second*1000 + 500,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (null != textView) {
                        textView.setText(String.format(Locale.CHINESE, "(%d秒)", millisUntilFinished/1000));
                    }
                }

                @Override
                public void onFinish() {
                    // The view does not remove itself. It passes the activity found from its own
                    // context to TipToastManager, which removes the tip view.
                    TipToastManager.getInstance().removeTipView(DisplayUtil.getInstance().getActivity(getContext()));
                }
            };
            timer.start();
        }
    }

    public void setText(String txt){

    }

    public void setTextColor(int color){

    }

    public void setTextSize(float size){

    }

    public void setBackGroundColor(int color){

    }

    public void setAppInfo(String appName,String iconUrl){

    }

    public void setViewHeight(int height){

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops pending ticks and a late onFinish from acting after the view has
        // left the window.
        cancelTimer();
    }
}
