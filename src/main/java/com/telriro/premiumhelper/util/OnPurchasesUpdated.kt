/*
 * Handles a purchase update: an OK result with purchases is processed, stored, triggers
 * registration and acknowledgement when anything remains, and is emitted with those purchases; any
 * other outcome emits only the result.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.telriro.premiumhelper.AcknowledgePurchaseWorker
import com.telriro.premiumhelper.PremiumHelper

suspend fun onPurchasesUpdated(
    result: BillingResult,
    purchases: List<Purchase>?,
    billing: Billing
) {
    // A null or empty list, or any response code other than OK, takes the else branch.
    if (result.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
        val purchaseAfterHandling = billing.handlePurchases(purchases)
        billing.storePurchases(purchaseAfterHandling)
        if (purchaseAfterHandling.isNotEmpty()) {
            PremiumHelper.getInstance().totoFeature.scheduleRegister(true)
            AcknowledgePurchaseWorker.schedule(billing.app)
        }
        billing.purchasesFlow.emit(PurchasesResult(result, purchaseAfterHandling))
    } else {
        billing.purchasesFlow.emit(PurchasesResult(result))
    }
}
