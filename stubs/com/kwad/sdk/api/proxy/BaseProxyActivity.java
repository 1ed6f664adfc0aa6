/* Stand-in for the Kuaishou (KS) ad SDK, written from this app's calls: no real ads are served. */
package com.kwad.sdk.api.proxy;

import android.app.Activity;

/** The SDK's player activity; this app only tests for it with instanceof. */
public class BaseProxyActivity extends Activity {
}
