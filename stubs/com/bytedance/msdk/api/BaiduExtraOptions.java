// Stand-in for GroMore's Baidu options (com.bytedance.msdk.api.BaiduExtraOptions): settings only.
package com.bytedance.msdk.api;

/**
 * build() here drops both settings; GroMore's options keep them.
 */
public class BaiduExtraOptions {
    private BaiduExtraOptions() {
    }

    public static class Builder {
        private int gdtExtraOption;
        private boolean cacheVideoOnlyWifi;

        public Builder setGDTExtraOption(int v) {
            gdtExtraOption = v;
            return this;
        }

        public Builder setCacheVideoOnlyWifi(boolean v) {
            cacheVideoOnlyWifi = v;
            return this;
        }

        public BaiduExtraOptions build() {
            return new BaiduExtraOptions();
        }
    }
}
