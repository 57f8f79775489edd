// Stand-in for GroMore's (v1) ad slot (com.bytedance.msdk.api.AdSlot): the request settings the app
// builds; no GroMore SDK is present, so nothing loads with it.
package com.bytedance.msdk.api;

public class AdSlot {
    private final Builder b;

    private AdSlot(Builder b) {
        this.b = b;
    }

    public int getAdCount() {
        return b.adCount;
    }

    public static class Builder {
        private boolean supportDeepLink;
        private int adCount = 1;
        private int imageWidth;
        private int imageHeight;
        private int adStyleType;
        private TTVideoOption videoOption;

        public Builder setSupportDeepLink(boolean v) {
            supportDeepLink = v;
            return this;
        }

        public Builder setAdCount(int v) {
            adCount = v;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        public Builder setAdStyleType(int v) {
            adStyleType = v;
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption v) {
            videoOption = v;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
