/* Stand-in for the Tencent GDT ad SDK, written from this app's calls: no real ads are served. */
package com.qq.e.ads.cfg;

public final class VideoOption {
    public AutoPlayPolicy autoPlayPolicy;
    public boolean autoPlayMuted;

    public enum AutoPlayPolicy {
        WIFI, ALWAYS, NEVER
    }

    public static final class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
