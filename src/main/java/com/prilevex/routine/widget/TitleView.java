/*
 * A white horizontal bar, at least 48 dp high, holding a "<" back text and a title; the back tap
 * is forwarded to the listener from setTitleListener, and setStatusBarLightStyle restyles the
 * status bar of the hosting activity.
 */
package com.prilevex.routine.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.common.app.util.DisplayUtil;

/** A title bar: a back button and the title. */
public class TitleView extends LinearLayout {
    public interface OnBackListener {
        void onBack();
    }

    private final TextView titleView;
    private OnBackListener backListener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // dpToPx rounds dp times density, e.g. 48 dp is 144 px at density 3.
        setMinimumHeight(DisplayUtil.getInstance().dpToPx(48));
        TextView back = new TextView(context);
        back.setText("<");
        back.setTextColor(Color.BLACK);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // This padding is raw px, so its width on screen shrinks as density grows.
        back.setPadding(32, 0, 32, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the back text does nothing.
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        });
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(back);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleListener(OnBackListener listener) {
        this.backListener = listener;
    }

    /** Dark status bar icons on a light bar when light is true. */
    public void setStatusBarLightStyle(boolean light) {
        // Unwraps the context to its Activity; with none found nothing changes, and below API 23
        // applyStatusBar leaves the bar as is.
        Activity activity = DisplayUtil.getInstance().getActivity(getContext());
        if (activity != null) {
            DisplayUtil.getInstance().applyStatusBar(activity, light);
        }
    }
}
