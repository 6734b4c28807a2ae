// Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not the real SDK; the registry does not serve it).
// No ad service is rebuilt: init succeeds, loads answer "no ad" unless a test sets an ad (TTAdSdk.setTestAd).
package com.bytedance.sdk.openadsdk;

/** What to load: the ad unit id and how many ads. */
public final class AdSlot {
    private final String codeId;
    private final int adCount;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static final class Builder {
        private String codeId;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
