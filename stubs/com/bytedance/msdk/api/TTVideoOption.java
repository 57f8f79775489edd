// Stand-in for GroMore's video options (com.bytedance.msdk.api.TTVideoOption): settings only.
package com.bytedance.msdk.api;

/**
 * build() here drops all settings, nested Tencent and Baidu options included; GroMore's keeps
 * them.
 */
public class TTVideoOption {
    private TTVideoOption() {
    }

    public static class Builder {
        private boolean muted;
        private float admobAppVolume;
        private GDTExtraOption gdtExtraOption;
        private BaiduExtraOptions baiduExtraOptions;

        public Builder setMuted(boolean v) {
            muted = v;
            return this;
        }

        public Builder setAdmobAppVolume(float v) {
            admobAppVolume = v;
            return this;
        }

        public Builder setGDTExtraOption(GDTExtraOption v) {
            gdtExtraOption = v;
            return this;
        }

        public Builder setBaiduExtraOption(BaiduExtraOptions v) {
            baiduExtraOptions = v;
            return this;
        }

        public TTVideoOption build() {
            return new TTVideoOption();
        }
    }
}
