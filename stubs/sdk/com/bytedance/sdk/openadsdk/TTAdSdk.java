// Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not the real SDK; the registry does not serve it).
// No ad service is rebuilt: init succeeds, loads answer "no ad" unless a test sets an ad (TTAdSdk.setTestAd).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Entry point: init, the ad manager, and the test hook. */
public final class TTAdSdk {
    /** Result of {@link #init}. */
    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean initSuccess;
    private static Object testAd;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        // Always succeeds, ignoring its arguments; the SDK's init can call fail.
        initSuccess = true;
        if (callback != null) callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Test hook: the ad that later loads of its kind return (a TTFeedAd, TTRewardVideoAd or TTFullScreenVideoAd); null for "no ad". */
    public static void setTestAd(Object ad) {
        testAd = ad;
    }

    static Object getTestAd() {
        return testAd;
    }
}
