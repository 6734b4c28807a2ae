// Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not the real SDK; the registry does not serve it).
// No ad service is rebuilt: init succeeds, loads answer "no ad" unless a test sets an ad (TTAdSdk.setTestAd).
package com.bytedance.sdk.openadsdk;

/** A loaded feed ad. Only a test supplies one. */
public interface TTFeedAd extends TTNativeAd {
    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    void setVideoAdListener(VideoAdListener listener);
}
