// Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not the real SDK; the registry does not serve it).
// No ad service is rebuilt: init succeeds, loads answer "no ad" unless a test sets an ad (TTAdSdk.setTestAd).
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

/** Loads ads: each load answers at once, with the test ad of its kind or with the "no ad" error. */
public final class TTAdNative {
    public static final int ERROR_NO_AD = -1;
    public static final String MESSAGE_NO_AD = "no ad (ad SDK stand-in)";

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    TTAdNative() {
    }

    /**
     * Ignores the slot and answers before returning; the SDK fetches over the network and answers
     * later.
     */
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        Object ad = TTAdSdk.getTestAd();
        if (ad instanceof TTFeedAd) listener.onFeedAdLoad(Collections.singletonList((TTFeedAd) ad));
        else listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        Object ad = TTAdSdk.getTestAd();
        if (ad instanceof TTRewardVideoAd) listener.onRewardVideoAdLoad((TTRewardVideoAd) ad);
        else listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        Object ad = TTAdSdk.getTestAd();
        if (ad instanceof TTFullScreenVideoAd) listener.onFullScreenVideoAdLoad((TTFullScreenVideoAd) ad);
        else listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
    }
}
