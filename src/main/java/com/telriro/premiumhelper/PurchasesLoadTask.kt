/*
 * Suspending wrapper that delegates to PremiumHelper.loadPurchases for the given helper.
 */
package com.telriro.premiumhelper

internal class PurchasesLoadTask(private val helper: PremiumHelper) {
    suspend fun execute() = PremiumHelper.loadPurchases(helper)
}
