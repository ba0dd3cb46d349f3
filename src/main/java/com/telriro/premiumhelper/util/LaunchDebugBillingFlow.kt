/*
 * Simulates a completed purchase without the Play purchase screen: it finds a purchase for the
 * offer's sku, wraps it with details and status, updates the premium flag and state, stores it,
 * schedules follow-up work and emits an OK result on purchasesFlow.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.telriro.premiumhelper.AcknowledgePurchaseWorker
import com.telriro.premiumhelper.Offer
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration

suspend fun launchDebugBillingFlow(billing: Billing, offer: Offer) {
    val context = billing.app
    val purchases = listOf(PremiumHelperUtils.findPurchase(context, offer.sku))
    val purchaseInfoList = purchases.map { purchase ->
        val skuDetails = try {
            // The sku is always looked up as a subscription; any failure leaves the details null,
            // and statusOf still receives that null.
            PremiumHelperUtils.getSkuDetails(purchase.skus[0], BillingClient.SkuType.SUBS, "")
        } catch (e: Exception) {
            null
        }
        val purchaseStatus = billing.statusOf(purchase, skuDetails)
        PurchaseInfo(purchase, skuDetails, purchaseStatus)
    }

    val hasValidPurchases =
        PremiumHelperUtils.isPremiumConfigured(context, billing.configuration.get(Configuration.PREMIUM_CONFIG_PARAM))
    // The list built above holds exactly one element, so isNotEmpty is true and premium is set
    // whatever the configured value.
    billing.preferences.isPremium = purchaseInfoList.isNotEmpty() || hasValidPurchases
    billing.premiumState.value = billing.preferences.isPremium

    billing.storePurchases(purchaseInfoList)
    if (purchaseInfoList.isNotEmpty()) {
        PremiumHelper.getInstance().totoFeature.scheduleRegister(true)
        AcknowledgePurchaseWorker.schedule(context)
    }
    val result = BillingResult.newBuilder()
        .setResponseCode(BillingClient.BillingResponseCode.OK).build()
    billing.purchasesFlow.emit(PurchasesResult(result, purchaseInfoList))
}
