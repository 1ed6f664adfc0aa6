/*
 * A white centred panel with a spinner over a message; showError hides the spinner and arms the
 * error flag, which is what lets a tap on the panel call the refresh listener.
 */
package com.prilevex.routine.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A loading state: a spinner with a message, or an error message that retries when tapped. */
public class LoadingView extends LinearLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    private OnRefreshListener refreshListener;
    /**
     * True only from showError until the next showLoading or hide.
     */
    private boolean error;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        addView(progressBar);
        addView(messageView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only in the error state and only once a listener is set.
                if (error && refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void showLoading() {
        // An empty message shows the spinner alone.
        showLoading("");
    }

    public void showLoading(String message) {
        // Clearing the flag stops a tap during loading from starting another refresh.
        error = false;
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        messageView.setText(message);
    }

    public void showError(String message) {
        error = true;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setText(message);
    }

    public void hide() {
        error = false;
        // The spinner's own visibility is left as is; showLoading and showError each set it again.
        setVisibility(GONE);
    }
}
