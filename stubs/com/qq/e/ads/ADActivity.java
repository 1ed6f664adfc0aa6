/* Stand-in for the Tencent GDT ad SDK, written from this app's calls: no real ads are served. */
package com.qq.e.ads;

import android.app.Activity;

/** The SDK's player activity; this app only tests for it with instanceof. */
public class ADActivity extends Activity {
}
