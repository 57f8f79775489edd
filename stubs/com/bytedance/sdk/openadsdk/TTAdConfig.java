// Stand-in for Pangle's init settings (com.bytedance.sdk.openadsdk.TTAdConfig): the builder the app
// fills and hands to ClientParams.
package com.bytedance.sdk.openadsdk;

/**
 * The builder has no build(), unlike Pangle's TTAdConfig.Builder, so its settings never form a
 * config.
 */
public class TTAdConfig {
    private TTAdConfig() {
    }

    public static class Builder {
        private String appName;
        private boolean useTextureView;
        private int titleBarTheme;
        private boolean allowShowNotify;
        private boolean allowShowPageWhenScreenLock;
        private boolean debug;
        private boolean supportMultiProcess;
        private int[] directDownloadNetworkType = new int[0];

        public Builder appName(String v) {
            appName = v;
            return this;
        }

        public Builder useTextureView(boolean v) {
            useTextureView = v;
            return this;
        }

        public Builder titleBarTheme(int v) {
            titleBarTheme = v;
            return this;
        }

        public Builder allowShowNotify(boolean v) {
            allowShowNotify = v;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean v) {
            allowShowPageWhenScreenLock = v;
            return this;
        }

        public Builder debug(boolean v) {
            debug = v;
            return this;
        }

        public Builder supportMultiProcess(boolean v) {
            supportMultiProcess = v;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            directDownloadNetworkType = types;
            return this;
        }
    }
}
