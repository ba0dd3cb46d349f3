/*
 * Ignores the value it receives, records the toto config fetch with the startup tracker, updates
 * the toto capping and stores the current time under toto_get_config_timestamp.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker

internal class TotoConfigFetchedListener(
    private val helper: PremiumHelper
) : (Any) -> Unit {
    override fun invoke(ignored: Any) {
        StartupPerformanceTracker
            .getInstance()
            .onTotoConfigFetched()
        PremiumHelper.getTotoCapping(helper).update()
        helper.getPreferences()
            .putLong("toto_get_config_timestamp", System.currentTimeMillis())
    }
}
