// Stand-in for GroMore's init settings (com.bytedance.msdk.api.v2.GMAdConfig).
package com.bytedance.msdk.api.v2;

/**
 * Only the app id reaches the built config; GroMore's also carries name, test, debug and Pangle
 * settings.
 */
public class GMAdConfig {
    private final String appId;

    private GMAdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean openAdnTest;
        private GMPangleOption pangleOption;
        private boolean debug;

        public Builder setAppId(String v) {
            appId = v;
            return this;
        }

        public Builder setAppName(String v) {
            appName = v;
            return this;
        }

        public Builder setOpenAdnTest(boolean v) {
            openAdnTest = v;
            return this;
        }

        public Builder setPangleOption(GMPangleOption v) {
            pangleOption = v;
            return this;
        }

        public Builder setDebug(boolean v) {
            debug = v;
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig(appId);
        }
    }
}
