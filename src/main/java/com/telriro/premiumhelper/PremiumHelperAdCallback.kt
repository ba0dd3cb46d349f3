/*
 * Invokes the optional lambda whether the ad closes or fails to show, so the caller's flow goes on
 * either way.
 */
package com.telriro.premiumhelper

import com.telriro.ads.AdError
import com.telriro.ads.FullScreenAdCallback

class PremiumHelperAdCallback(private val callback: (() -> Unit)?) : FullScreenAdCallback() {
    override fun onAdClosed() {
        callback?.invoke()
    }
    override fun onAdFailedToShow(code: AdError) {
        callback?.invoke()
    }
}
