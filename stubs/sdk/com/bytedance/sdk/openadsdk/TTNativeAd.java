// Stand-in for the ad SDK com.bytedance.sdk.openadsdk (not the real SDK; the registry does not serve it).
// No ad service is rebuilt: init succeeds, loads answer "no ad" unless a test sets an ad (TTAdSdk.setTestAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/** A loaded native (express) ad. Only a test supplies one. */
public interface TTNativeAd {
    interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }

    int getInteractionType();

    int getImageMode();

    void setActivityForDownloadApp(Activity activity);

    void setExpressRenderListener(ExpressRenderListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void render();

    View getAdView();

    void destroy();
}
