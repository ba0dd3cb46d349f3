// Stand-in for play-services-ads, which no registry here serves: ads are not shown here. An ad
// "loads" at once, and showing one reports its callbacks (and, for a rewarded ad, the reward).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        showFullScreen(activity, () -> { });
    }
}
