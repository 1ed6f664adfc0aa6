/* Stand-in for the Pangle (CSJ) ad SDK, written from this app's calls: no real ads are served. */
package com.bytedance.sdk.openadsdk;

/**
 * setSupportDeepLink, setImageAcceptedSize and setOrientation keep nothing in this stub, unlike
 * the Pangle SDK's AdSlot, which records them.
 */
public final class AdSlot {
    public String codeId;
    public int adCount = 1;
    public float expressWidth;
    public float expressHeight;

    public static final class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
