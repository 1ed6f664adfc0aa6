/*
 * Shows one ad as a card screen. onCreate sets the layout and a 20dp window inset, and initContent
 * fills the card from the AdInfo that ApkHelper holds. It binds, in turn, the text, the logo or
 * label, the icon and cover, an optional web stream and an optional muted video. The button sends
 * clicks to onSubmitClick and the close icon calls finish. Having no ad, or any failure while
 * binding, closes the screen.
 */
package com.anythink.natives.view;

import lib.ui.base.view.BaseAdActivity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.sdk.model.AdInfo;
import core.common.app.util.ImageLoader;
import app.install.util.ApkHelper;
import app.core.lib.widget.RoundOutlineProvider;

import com.anythink.natives.R;

public class NativeActivity extends BaseAdActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_native);
		initWindow(ApkHelper.getInstance().dpToPx(getApplicationContext(), 20.0F));
	}

	@Override
	public void initContent() {
		// With no current ad there is nothing to bind, so the screen closes before any view is
		// touched.
		final AdInfo adInfo = ApkHelper.getInstance().getTask();
		if (adInfo == null) {
			finish();
			return;
		}
		try {
			// A null button text or target makes StringBuilder throw. The catch below then logs it
			// and closes the screen, as for a missing ad.
			this.buttonText = new StringBuilder(adInfo.getButtonText()).toString();
			this.target = new StringBuilder(adInfo.getTarget()).toString();

			FrameLayout k_container = findViewById(R.id.k_container);
			// The media box gets a 16:9 height from the screen width minus 20dp, using integer
			// maths. For example, 1080 px minus 60 px gives 1020, and 1020 * 9 / 16 gives 573.
			int width = ApkHelper.getInstance().getScreenWidth() - ApkHelper.getInstance().dpToPx(getApplicationContext(), 20.0F);
			k_container.getLayoutParams().height = width * 9 / 16;
			// init container
			View container = findViewById(R.id.k_root_container);
			submitButton = findViewById(R.id.u_submit);
			TextView u_title = findViewById(R.id.u_title);
			StrikTextView u_desc = findViewById(R.id.u_describe);
			ImageView u_icon = findViewById(R.id.u_icon);
			TextView u_ad = findViewById(R.id.u_ad);
			ImageView i_ad = findViewById(R.id.i_ad);

			submitButton.setText(this.buttonText);

			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSubmitClick();
				}
			});
			// The logo image is used when a logo URL is present. Otherwise the text label is shown
			// instead.
			if (!TextUtils.isEmpty(adInfo.getAdLogoUrl())) {
				ImageLoader.getInstance().loadImage(i_ad, adInfo.getAdLogoUrl());
			} else {
				u_ad.setVisibility(View.VISIBLE);
				u_ad.setText(adInfo.getAdLabel());
			}
			// Outline providers exist only from API 21, so older devices keep square corners.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				u_icon.setOutlineProvider(new RoundOutlineProvider(ApkHelper.getInstance().dpToPx(getApplicationContext(), 12.0F)));
				container.setOutlineProvider(
						new RoundOutlineProvider(ApkHelper.getInstance().dpToPx(getApplicationContext(), 6.0F)));
			}
			ImageView u_cover = this.findViewById(R.id.u_cover);
			ImageView u_close = this.findViewById(R.id.u_close);
			u_close.setImageResource(R.mipmap.n_close);
			u_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			u_title.setText(adInfo.getTitle());
			u_desc.setText(adInfo.getDescription());
			// 绑定动画容器
			View animContainer = this.findViewById(R.id.t_stream_container);
			WebView streamView = this.findViewById(R.id.t_web_view);
			animContainer.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				animContainer.setOutlineProvider(
						new RoundOutlineProvider(ApkHelper.getInstance().dpToPx(getApplicationContext(), 22.0F)));
			}
			// 初始化动画容器
			if (!TextUtils.isEmpty(adInfo.getStreamUrl())) {
				streamView.loadUrl(adInfo.getStreamUrl());
			} else {
				submitButton.setBackgroundResource(R.drawable.n_submit_bg);
			}
			Log.d("NativeActivity", "channel.getAnimator():" + adInfo.getAnimator());
			// 判断动画类型
			if (!TextUtils.isEmpty(adInfo.getAnimator()) && "1".equals(adInfo.getAnimator())) {
				playScaleAnimation(animContainer, 3f, 1000L);
			}
			// 初始化icon
			ImageLoader.getInstance().loadImage(u_icon, adInfo.getIconUrl());
			// 初始化cover
			ImageLoader.getInstance().loadImage(u_cover, ApkHelper.getInstance().getTaskName(adInfo));
			// 视频
			if (!TextUtils.isEmpty(adInfo.getVideoUrl())) {
				mediaView = this.findViewById(R.id.media_view);
				mediaView.setScaleMode(
						ApkHelper.getInstance().parseIntSafe(adInfo.getScaleMode()));
				mediaView.setOnEventListener(new MediaView.PlaybackListener() {
					@Override
					public void onCompleted() {
						// Completion and error both go to onVideoFinished. The flag is false for a
						// normal end and true for a failure.
						onVideoFinished(false);
					}

					@Override
					public void onVideoSizeChanged(int width, int height) {
					}

					@Override
					public void onError() {
						onVideoFinished(true);
					}
				});
				mediaView.setVisibility(View.VISIBLE);
				mediaView.setPath(adInfo.getVideoUrl());
			}
		} catch (Throwable throwable) {
			Log.e("NativeActivity", "ad setup failed", throwable);
			finish();
		}
	}
}
