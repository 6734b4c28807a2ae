// Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not the real SDK; the registry does not serve it).
// No ad service is rebuilt: init succeeds, loads answer "no ad" unless a test sets an ad (TTAdSdk.setTestAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A loaded full-screen (interstitial) ad. Only a test supplies one. */
public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();
    }

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);
}
