/*
 * Suspending wrapper that delegates to PremiumHelper.prepareInit for the given helper.
 */
package com.telriro.premiumhelper

internal class PremiumHelperInitTask(private val helper: PremiumHelper) {
    suspend fun execute() = PremiumHelper.prepareInit(helper)
}
