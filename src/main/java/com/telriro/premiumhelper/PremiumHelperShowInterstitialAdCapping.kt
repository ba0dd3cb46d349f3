/*
 * Invoking it reports a CAPPING_SKIP error with code -2 to the ad callback, if one was given.
 */
package com.telriro.premiumhelper

import com.telriro.ads.AdCallback
import com.telriro.ads.AdError

internal class PremiumHelperShowInterstitialAdCapping(private val callback: AdCallback?) :
    () -> Unit {
    override fun invoke() {
        callback?.onError(AdError(-2, "CAPPING_SKIP", "CAPPING"))
    }
}
