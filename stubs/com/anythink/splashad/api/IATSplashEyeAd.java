/* Stand-in for the AnyThink (TopOn) ad SDK, written from this app's calls: no real ads are served. */
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
