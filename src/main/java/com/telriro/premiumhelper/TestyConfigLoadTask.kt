/*
 * Suspending wrapper that delegates to PremiumHelper.initTestyConfig for the given helper.
 */
package com.telriro.premiumhelper

internal class TestyConfigLoadTask(private val helper: PremiumHelper) {
    suspend fun execute() = PremiumHelper.initTestyConfig(helper)
}
