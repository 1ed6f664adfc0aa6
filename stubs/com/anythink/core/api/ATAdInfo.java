/* Stand-in for the AnyThink (TopOn) ad SDK, written from this app's calls: no real ads are served. */
package com.anythink.core.api;

public final class ATAdInfo {
    private final int networkFirmId;

    public ATAdInfo(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }
}
