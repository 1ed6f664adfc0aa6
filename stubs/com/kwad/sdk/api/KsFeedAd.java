/* Stand-in for the Kuaishou (KS) ad SDK, written from this app's calls: no real ads are served. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public final class KsFeedAd {
    public View getFeedView(Context context) {
        return KsAdSDK.placeholder(context);
    }
}
