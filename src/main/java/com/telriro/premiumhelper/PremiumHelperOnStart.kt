/*
 * Invoking it starts a billing purchase query in the background without waiting for it.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PremiumHelperOnStart(private val helper: PremiumHelper) : () -> Unit {
    override fun invoke() {
        // GlobalScope ties the coroutine to no lifecycle, so invoke returns at once.
        GlobalScope.launch {
            helper.billing.queryPurchases()
        }
    }
}
