// Stand-in for GroMore's Tencent video options (com.bytedance.msdk.api.GDTExtraOption): settings only.
package com.bytedance.msdk.api;

/**
 * build() here returns an object holding none of the seven settings; GroMore's GDTExtraOption
 * carries them into the request.
 */
public class GDTExtraOption {
    private GDTExtraOption() {
    }

    public static class Builder {
        private boolean autoPlayMuted;
        private boolean detailPageMuted;
        private boolean enableDetailPage;
        private boolean enableUserControl;
        private int maxVideoDuration;
        private int minVideoDuration;
        private int autoPlayPolicy;

        public Builder setGDTAutoPlayMuted(boolean v) {
            autoPlayMuted = v;
            return this;
        }

        public Builder setGDTDetailPageMuted(boolean v) {
            detailPageMuted = v;
            return this;
        }

        public Builder setGDTEnableDetailPage(boolean v) {
            enableDetailPage = v;
            return this;
        }

        public Builder setGDTEnableUserControl(boolean v) {
            enableUserControl = v;
            return this;
        }

        public Builder setGDTMaxVideoDuration(int v) {
            maxVideoDuration = v;
            return this;
        }

        public Builder setGDTMinVideoDuration(int v) {
            minVideoDuration = v;
            return this;
        }

        public Builder setAutoPlayPolicy(int v) {
            autoPlayPolicy = v;
            return this;
        }

        public GDTExtraOption build() {
            return new GDTExtraOption();
        }
    }
}
