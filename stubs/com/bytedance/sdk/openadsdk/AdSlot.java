// Stand-in for Pangle's ad slot (com.bytedance.sdk.openadsdk.AdSlot): the request settings the app
// builds; no Pangle SDK is present, so nothing loads with it.
package com.bytedance.sdk.openadsdk;

/**
 * Only the ad count can be read back; Pangle's AdSlot also has getters for sizes, orientation and
 * deep-link support.
 */
public class AdSlot {
    private final Builder b;

    private AdSlot(Builder b) {
        this.b = b;
    }

    public int getAdCount() {
        return b.adCount;
    }

    public static class Builder {
        private int adCount = 1;
        private boolean supportDeepLink;
        private int imgWidth;
        private int imgHeight;
        private float expressWidth;
        private float expressHeight;
        private int orientation;

        public Builder setAdCount(int v) {
            adCount = v;
            return this;
        }

        public Builder setSupportDeepLink(boolean v) {
            supportDeepLink = v;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imgWidth = width;
            imgHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressWidth = width;
            expressHeight = height;
            return this;
        }

        public Builder setOrientation(int v) {
            orientation = v;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
