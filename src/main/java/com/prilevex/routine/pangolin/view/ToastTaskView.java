/*
 * A toast view that supplies its own layout and overrides each setter to call the base
 * implementation first, then apply the same value to a view in that layout. Background and height
 * go to the root view, while text, colour and size go to the text view. Text is passed through
 * HtmlFormatter's format before it is shown.
 */
package com.prilevex.routine.pangolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.lib.util.HtmlFormatter;

import com.creditworthiness.enormous.papercutting.R;

public class ToastTaskView extends BaseToastView {


    public ToastTaskView(@NonNull Context context) {
        this(context,null);
    }

    public ToastTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors end here, passing a null attrs and a defStyleAttr of 0 when the
     * caller gives none.
     */
    public ToastTaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_task_layout;
    }

    @Override
    public void setBackGroundColor(int color) {
        super.setBackGroundColor(color);
        findViewById(R.id.window_root).setBackgroundColor(color);
    }


    @Override
    public void setText(String text) {
        // The base class gets the raw string, and only the displayed text is formatted.
        super.setText(text);
        ((TextView)findViewById(R.id.window_text)).setText(HtmlFormatter.getInstance().format(text));
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        ((TextView)findViewById(R.id.window_text)).setTextColor(color);
    }

    @Override
    public void setTextSize(float size) {
        // The size is read as dip, so 14 gives 14dp, scaled by the screen density, and not 14
        // pixels.
        super.setTextSize(size);
        ((TextView)findViewById(R.id.window_text)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
    }

    @Override
    public void setViewHeight(int height) {
        super.setViewHeight(height);
        // This edits the existing layout params object in place instead of setting new params.
        findViewById(R.id.window_root).getLayoutParams().height=height;
    }
}
