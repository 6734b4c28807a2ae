// Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not the real SDK; the registry does not serve it).
// No ad service is rebuilt: init succeeds, loads answer "no ad" unless a test sets an ad (TTAdSdk.setTestAd).
package com.bytedance.sdk.openadsdk;

/** The "close this ad" menu of an ad. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
