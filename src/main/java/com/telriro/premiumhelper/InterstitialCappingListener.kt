/*
 * Activity handler that refreshes the interstitial and ad capping state, stores a global capping
 * timestamp when configured, and lastly reports onAdClosed to the optional callback.
 */
package com.telriro.premiumhelper

import android.app.Activity
import com.telriro.ads.FullScreenAdCallback
import com.telriro.premiumhelper.configuration.Configuration

internal class InterstitialCappingListener(
    private val helper: PremiumHelper,
    private val callback: FullScreenAdCallback?
) : (Activity) -> Unit {
    override fun invoke(checkedActivity: Activity) {
        PremiumHelper.getLog(helper).i("Update interstitial capping time")
        helper.getInterstitialCapping().update()
        helper.getAdCapping().update()
        // Only GLOBAL capping records the current time in preferences; any other capping type
        // leaves the stored timestamp as it was.
        when (helper.getConfiguration().getValue(Configuration.INTERSTITIAL_CAPPING_TYPE)) {
            Configuration.CappingType.GLOBAL -> {
                helper.getPreferences()
                    .putLong("interstitial_capping_timestamp", System.currentTimeMillis())
            }

            else -> Unit
        }
        callback?.onAdClosed()
    }
}
