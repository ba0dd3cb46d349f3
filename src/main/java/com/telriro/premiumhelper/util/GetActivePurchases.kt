/*
 * Fetches in-app and subscription purchases in parallel, records and publishes whether any exist,
 * then starts background bookkeeping and returns the merged list.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import com.telriro.premiumhelper.AcknowledgePurchaseWorker
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.getActivePurchases(
    billing: Billing,
    client: BillingClient
): PHResult<List<PurchaseInfo>> {
    // Both queries start before either is awaited; the merged list puts in-app items first.
    val inApp = async { billing.queryPurchases(client, BillingClient.SkuType.INAPP) }
    val subs = async { billing.queryPurchases(client, BillingClient.SkuType.SUBS) }
    val all = inApp.await() + subs.await()

    // Purchases count as present when any were found or the purchase check passes.
    val hasPurchases = if (all.isEmpty() && !PremiumHelperUtils.isPurchaseValid(
            billing.application,
            billing.configuration[Configuration.PURCHASE_VALIDATION]
        )
    ) {
        false
    } else {
        true
    }

    billing.preferences.setHasPurchases(hasPurchases)
    // LiveData receives the value read back from preferences, not the local flag.
    billing.hasPurchasesLiveData.value = billing.preferences.hasPurchases

    // Not awaited: the list is returned while storing, acknowledgement queuing and registration
    // may still be running on IO.
    launch(Dispatchers.IO) {
        billing.updatePurchases(all)
        if (all.isNotEmpty()) {
            AcknowledgePurchaseWorker.enqueue(billing.application)
            PremiumHelper.getInstance().totoFeature.scheduleRegister()
        }
    }
    billing.logger.i("Purchases: $all")
    return PHResult.Success(all)
}
