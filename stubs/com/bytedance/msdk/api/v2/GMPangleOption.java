// Stand-in for GroMore's Pangle options (com.bytedance.msdk.api.v2.GMPangleOption): settings only.
package com.bytedance.msdk.api.v2;

/**
 * build() here returns an object holding none of the settings, download network types included;
 * GroMore's GMPangleOption keeps them.
 */
public class GMPangleOption {
    private GMPangleOption() {
    }

    public static class Builder {
        private boolean isPaid;
        private boolean useTextureView;
        private int titleBarTheme;
        private boolean allowShowNotify;
        private boolean allowShowPageWhenScreenLock;
        private int[] directDownloadNetworkType = new int[0];

        public Builder setIsPaid(boolean v) {
            isPaid = v;
            return this;
        }

        public Builder setIsUseTextureView(boolean v) {
            useTextureView = v;
            return this;
        }

        public Builder setTitleBarTheme(int v) {
            titleBarTheme = v;
            return this;
        }

        public Builder setAllowShowNotify(boolean v) {
            allowShowNotify = v;
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean v) {
            allowShowPageWhenScreenLock = v;
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... types) {
            directDownloadNetworkType = types;
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption();
        }
    }
}
