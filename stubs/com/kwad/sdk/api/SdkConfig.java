// Stand-in for Kuaishou's init settings (com.kwad.sdk.api.SdkConfig).
package com.kwad.sdk.api;

public class SdkConfig {
    private final String appId;

    private SdkConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean showNotification;
        private boolean debug;

        public Builder appId(String v) {
            appId = v;
            return this;
        }

        public Builder appName(String v) {
            appName = v;
            return this;
        }

        public Builder showNotification(boolean v) {
            showNotification = v;
            return this;
        }

        public Builder debug(boolean v) {
            debug = v;
            return this;
        }

        /**
         * In this stub, build keeps only appId; Kuaishou's config also carries appName,
         * showNotification and debug.
         */
        public SdkConfig build() {
            return new SdkConfig(appId);
        }
    }
}
