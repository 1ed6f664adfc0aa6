/*
 * Shows one feed, banner or insert ad inside an inner ad_container frame. Callers set the source,
 * type, slot code and optionally a width and height, then call loadAd. loadAd chooses one loader
 * by type and source, and every loader hands the shared adListener to an ad SDK manager. The
 * listener's callbacks clear the container, size it from adWidth, adHeight or the rendered size,
 * and add the ad view. Errors, closes, render failures and empty results collapse the container to
 * height 0. adContainer is only assigned in loadAd, so callbacks that arrive before it is assigned
 * do nothing.
 */
package com.prilevex.routine.pangolin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.listener.FeedAdListener;
import ad.manager.AdManager;
import ad.manager.AdManager2;
import ad.manager.AdSdkManager;
import ad.manager.GdtAdManager;
import com.game.app.config.AdConfig;
import core.common.app.ads.render.AdViewBinder;
import core.common.app.util.DisplayUtil;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.creditworthiness.enormous.papercutting.R;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class ExpressAdView extends FrameLayout {
    public FrameLayout adContainer;
    public String adPost;
    public String adType;
    public String adSource;
    /**
     * Both sizes pass through dpToPx whenever they are applied to the container's layout params.
     */
    public float adWidth;                         //广告宽度
    public float adHeight;                        //广告高度
    /**
     * One listener instance serves every SDK. Each callback checks adContainer for null because it
     * is set only once loadAd runs.
     */
    public FeedAdListener adListener = new FeedAdListener() {
        @Override
        public void onError(int code, String message) {
            if (null != adContainer) {
                adContainer.removeAllViews();
                // Setting the height to 0 hides the slot but keeps the container, so a later
                // successful load can size it again.
                adContainer.getLayoutParams().height = 0;
            }
        }

        @Override
        public void onClose() {
            if (null != adContainer) {
                adContainer.removeAllViews();
                adContainer.getLayoutParams().height = 0;
            }
        }

        @Override
        public void onKsFeedLoaded(List<KsFeedAd> list) {
            if (null != adContainer) {
                adContainer.removeAllViews();
                // Only the first feed ad in the list is shown. A null or empty list collapses the
                // slot instead.
                if (list != null && list.size() > 0) {
                    KsFeedAd ksFeedAd = list.get(0);
                    adContainer.getLayoutParams().width = DisplayUtil.getInstance().dpToPx(adWidth);
                    adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    View adView = ksFeedAd.getFeedView(adContainer.getContext());
                    adContainer.addView(adView);
                }else {
                    adContainer.getLayoutParams().height = 0;
                }
            }
        }

        @Override
        public void onGdtBannerLoaded(UnifiedBannerView ad) {
            if (null != adContainer && ad!=null) {
                adContainer.removeAllViews();
                adContainer.getLayoutParams().width = DisplayUtil.getInstance().dpToPx(adWidth);
                // The banner height follows a 640:100 ratio and is rounded. For example, adWidth
                // 360 gives round(360 / 6.4) = 56.
                adHeight = Math.round(adWidth / (640f / 100));
                adContainer.getLayoutParams().height = DisplayUtil.getInstance().dpToPx(adHeight);
                adContainer.addView(ad);
            }
        }

        @Override
        public void onGdtNativeExpressLoaded(NativeExpressADView ad) {
            if (null != adContainer && ad!=null) {
                adContainer.removeAllViews();
                adContainer.getLayoutParams().width = DisplayUtil.getInstance().dpToPx(adWidth);
                adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adContainer.addView(ad);
            }
        }

        @Override
        public void onTtNativeExpressLoaded(List<TTNativeExpressAd> adList) {
            if (null != adContainer) {
                adContainer.removeAllViews();
                if (adList != null && adList.size() > 0) {
                    TTNativeExpressAd ad = adList.get(0);
                    // The express ad view is added only in onRenderSuccess, using the width and
                    // height the SDK reports rather than adWidth. The listener is attached before
                    // render() is called, so the render result reaches it.
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (null != adContainer && view!=null) {
                                adContainer.removeAllViews();
                                adContainer.getLayoutParams().width = DisplayUtil.getInstance().dpToPx(width);
                                adContainer.getLayoutParams().height = DisplayUtil.getInstance().dpToPx(height);
                                adContainer.addView(view);
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (null != adContainer) {
                                adContainer.removeAllViews();
                                adContainer.getLayoutParams().height = 0;
                            }
                        }
                    });
                    ad.render();
                }else {
                    adContainer.getLayoutParams().height = 0;
                }
            }
        }

        @Override
        public void onAtNativeLoaded(ATNative ad) {
            if (null != adContainer && ad!=null) {
                NativeAd nativeAd = ad.getNativeAd();
                ATNativeAdView atNativeAdView = new ATNativeAdView(adContainer.getContext());
                adContainer.removeAllViews();
                adContainer.addView(atNativeAdView);
                // adHeight is updated to two thirds of adWidth (360 gives 240), while the
                // container height wraps whatever the native view renders to.
                adHeight = adWidth*2/3f;
                adContainer.getLayoutParams().width = DisplayUtil.getInstance().dpToPx(adWidth);
                adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                AdViewBinder binder = new AdViewBinder(ExpressAdView.this.getContext());
                // The binder renders the ad into atNativeAdView. prepare then registers the
                // binder's click views, so taps on those views are handled by the ad.
                nativeAd.renderAdView(atNativeAdView, binder);
                nativeAd.prepare(atNativeAdView,binder.getClickViews(),null);
            }
        }

        @Override
        public void onAtBannerLoaded(ATBannerView adView) {
            if (null != adContainer && adView != null) {
                adContainer.removeAllViews();
                // TopOn banner ratio is 600:90, so adWidth 360 gives adHeight 54. The container
                // still wraps its content.
                adHeight = adWidth*90/600f;
                adContainer.getLayoutParams().width = DisplayUtil.getInstance().dpToPx(adWidth);
                adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adContainer.addView(adView);
            }
        }
    };

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_express_layout,this);
    }

    public void loadAd(){
        // Source, type and slot code must all be non-empty. Otherwise nothing is loaded and the
        // container is left untouched.
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPost)) {
            return;
        }
        // A width of zero or less falls back to the screen width.
        if (adWidth <= 0) {
            adWidth = DisplayUtil.getInstance().getScreenWidth();
        }

        adContainer = findViewById(R.id.ad_container);

        // Stream ads support four sources, banners support three, and insert ads load only for
        // CSJ. Any other combination starts no load and gets no callback, so the container stays
        // as it was.
        if (AdConfig.AD_TYPE_STREAM.equals(adType)) {
            if (AdConfig.AD_SOURCE_KS.equals(adSource)) {
                loadKsFeedAd();
            } else if (AdConfig.AD_SOURCE_CSJ.equals(adSource)) {
                loadCsjNativeExpressAd();
            } else if (AdConfig.AD_SOURCE_GDT.equals(adSource)) {
                loadGdtNativeExpressAd();
            } else if (AdConfig.AD_SOURCE_TOPON.equals(adSource)) {
                loadAtNativeAd();
            }
        } else if (AdConfig.AD_TYPE_BANNER.equals(adType)) {
            if (AdConfig.AD_SOURCE_CSJ.equals(adSource)) {
                loadCsjBannerAd();
            } else if (AdConfig.AD_SOURCE_GDT.equals(adSource)) {
                loadGdtBannerAd();
            } else if (AdConfig.AD_SOURCE_TOPON.equals(adSource)) {
                loadAtBannerAd();
            }
        }else if (AdConfig.AD_TYPE_INSERT.equals(adType)) {
            if (AdConfig.AD_SOURCE_CSJ.equals(adSource)) {
                loadCsjInteractionAd();
            }
        }
    }

    public final void loadKsFeedAd() {
        AdManager.getInstance().loadFeed(adPost,1,adListener);
    }

    public final void loadAtBannerAd() {
        // A positive adHeight set by the caller is kept. Otherwise the height is 90/600 of the
        // width.
        if (adHeight <= 0) {
            adHeight = adWidth*90/600f;
        }
        AdManager2.getInstance().loadBanner(DisplayUtil.getInstance().getActivity(getContext()),adPost,adWidth,adHeight,adListener);
    }

    public final void loadAtNativeAd(){
        // Repeats the width fallback so this loader also works when called directly instead of
        // through loadAd.
        if (adWidth <= 0) {
            adWidth = DisplayUtil.getInstance().getScreenWidth();
        }
        AdManager2.getInstance().loadNative(DisplayUtil.getInstance().getActivity(getContext()),adPost,1,adWidth,adListener);
    }

    public final void loadCsjBannerAd() {
        // CSJ banners always use 100:600 and overwrite any caller-set adHeight. For example,
        // adWidth 360 gives 60. The container is pre-sized to that height before the ad arrives,
        // when it has already been found.
        adHeight = adWidth*100/600f;
        if (null != adContainer) {
            adContainer.getLayoutParams().height = DisplayUtil.getInstance().dpToPx(adHeight);
        }
        AdSdkManager.getInstance().loadBannerExpress(adPost,adWidth,adHeight,adListener);
    }

    public final void loadCsjInteractionAd() {
        // adHeight is passed as it stands. If it was never set, it is 0 here and in the feed
        // loader below.
        AdSdkManager.getInstance().loadExpressInteraction(adPost,adWidth,adHeight,adListener);
    }

    public final void loadCsjNativeExpressAd() {
        AdSdkManager.getInstance().loadNativeExpressList(adPost,1,adWidth,adHeight,adListener);
    }

    public final void loadGdtBannerAd() {
        // No size is passed for GDT banners; the container is sized later in onGdtBannerLoaded.
        GdtAdManager.getInstance().loadBanner(DisplayUtil.getInstance().getActivity(getContext()),adPost,adListener);
    }

    public final void loadGdtNativeExpressAd() {
        GdtAdManager.getInstance().loadNativeExpress(DisplayUtil.getInstance().getActivity(getContext()),adPost,1,adWidth,adListener);
    }

    public void release(){

    }

    /**
     * Setters only store values. They take effect on the next loadAd or loader call.
     */
    public void setAdHeight(float adHeight) {
        this.adHeight = adHeight;
    }

    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }
}
