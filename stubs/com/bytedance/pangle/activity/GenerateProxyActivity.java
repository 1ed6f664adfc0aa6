/* Stand-in for the Pangle (CSJ) ad SDK, written from this app's calls: no real ads are served. */
package com.bytedance.pangle.activity;

import android.app.Activity;

/** The SDK's player activity; this app only tests for it with instanceof. */
public class GenerateProxyActivity extends Activity {
}
