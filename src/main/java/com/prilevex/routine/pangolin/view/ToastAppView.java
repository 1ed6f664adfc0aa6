/*
 * Toast view for one app. It inflates view_toast_app_layout and implements the base setters by
 * writing into window_text, window_root and view_app_icon. Text is passed through HtmlFormatter
 * before display. setAppInfo writes the app name into the same window_text view, so whichever of
 * setText or setAppInfo runs last decides what is shown.
 */
package com.prilevex.routine.pangolin.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.common.app.util.DisplayUtil;
import app.core.lib.util.HtmlFormatter;
import core.common.app.util.ImageLoader;
import app.core.lib.widget.RoundOutlineProvider;

import com.creditworthiness.enormous.papercutting.R;

public class ToastAppView extends BaseToastView {

    public ToastAppView(@NonNull Context context) {
        // Every constructor chains to the three-argument one, where the base class inflates the
        // layout.
        this(context,null);
    }

    public ToastAppView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastAppView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_app_layout;
    }

    @Override
    public void setText(String txt) {
        super.setText(txt);
        TextView textView = findViewById(R.id.window_text);
        textView.setText(HtmlFormatter.getInstance().format(txt));
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        TextView textView = findViewById(R.id.window_text);
        textView.setTextColor(color);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        TextView textView = findViewById(R.id.window_text);
        // Size is applied in dp, not sp, so the text does not follow the user's font scale
        // setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  size);
    }

    @Override
    public void setBackGroundColor(int color) {
        super.setBackGroundColor(color);
        findViewById(R.id.window_root).setBackgroundColor(color);
    }

    @Override
    public void setAppInfo(String appName, String iconUrl) {
        super.setAppInfo(appName, iconUrl);
        TextView textView = findViewById(R.id.window_text);
        textView.setText(HtmlFormatter.getInstance().format(appName));

        ImageView imageView = findViewById(R.id.view_app_icon);
        // setOutlineProvider exists only from API 21, so older devices skip the rounded outline,
        // which uses a 9 dp radius.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundOutlineProvider(DisplayUtil.getInstance().dpToPx(9)));
        }
        // A null or empty iconUrl shows the launcher icon instead of loading an image.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().loadImage(imageView, iconUrl);
        }else {
            imageView.setImageResource(R.drawable.ic_launcher);
        }
    }

    @Override
    public void setViewHeight(int height) {
        super.setViewHeight(height);
        // The height is written straight into the root's layout params, so it is in pixels or a
        // LayoutParams constant.
        findViewById(R.id.window_root).getLayoutParams().height = height;
    }
}
