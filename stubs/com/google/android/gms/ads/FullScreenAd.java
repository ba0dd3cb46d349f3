// Stand-in for play-services-ads, which no registry here serves: ads are not shown here. An ad
// "loads" at once, and showing one reports its callbacks (and, for a rewarded ad, the reward).
package com.google.android.gms.ads;

import android.app.Activity;

/** What the interstitial and rewarded stand-ins share: a callback told when the ad shows and closes. */
public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Shows the ad: reports it shown, runs what happens while it is up, then reports it closed. */
    protected void showFullScreen(Activity activity, Runnable whileShown) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) callback.onAdShowedFullScreenContent();
        whileShown.run();
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
