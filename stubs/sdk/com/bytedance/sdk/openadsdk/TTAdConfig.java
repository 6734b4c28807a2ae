// Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not the real SDK; the registry does not serve it).
// No ad service is rebuilt: init succeeds, loads answer "no ad" unless a test sets an ad (TTAdSdk.setTestAd).
package com.bytedance.sdk.openadsdk;

/** Init settings. */
public final class TTAdConfig {
    private final String appId;
    private final String appName;
    private final boolean debug;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        debug = b.debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
