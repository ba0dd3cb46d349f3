// Stand-in for play-services-ads, which no registry here serves: ads are not shown here. An ad
// "loads" at once, and showing one reports its callbacks (and, for a rewarded ad, the reward).
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }
}
