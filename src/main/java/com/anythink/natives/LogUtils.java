/*
 * Holds a single NativeAdLoader, created lazily under double-checked locking on the class and
 * returned typed as Build.
 */
package com.anythink.natives;

import app.ad.NativeAdLoader;

public final class LogUtils {

	public static volatile NativeAdLoader mInstance;

	public static Build getInstance() {
		if (mInstance == null) {
			synchronized (LogUtils.class) {
				if (mInstance == null) {
					mInstance = new NativeAdLoader();
				}
			}
		}
		return mInstance;
	}
}
