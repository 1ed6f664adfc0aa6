/* Stand-in for the Kuaishou (KS) ad SDK, written from this app's calls: no real ads are served. */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowEnd();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.listener = listener;
        return fragment;
    }

    /** A placeholder splash: it shows, then ends after a short countdown. */
    public static final class SplashFragment extends Fragment {
        SplashScreenAdInteractionListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return KsAdSDK.placeholder(inflater.getContext());
        }

        /**
         * Only onAdShowStart, and 3000 ms later onAdShowEnd, are ever called. Clicks, skips and
         * download-tip dialogs never reach the listener here, unlike the Kuaishou SDK's splash.
         */
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            if (listener == null) return;
            listener.onAdShowStart();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdShowEnd();
                }
            }, 3000L);
        }
    }
}
