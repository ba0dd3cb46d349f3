/*
 * Starts a purchase for an offer: promo offers go straight to billing.launchDirect, while other
 * offers connect a billing client, resolve sku details and launch the Play billing flow tagged
 * with the app instance id. An exception from any step is not rethrown; it is logged and turned
 * into a DEVELOPER_ERROR result emitted on purchasesFlow, so collectors learn of the failure
 * there.
 */
package com.telriro.premiumhelper.util

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.telriro.premiumhelper.Offer

suspend fun launchBillingFlow(
    offer: Offer,
    billing: Billing,
    activity: Activity,
) {
    try {
        if (offer.isPromoOffer()) {
            billing.launchDirect(activity, offer)
        } else {
            val billingClient = billing.billingConnection.connect()
            // Details already held by the offer are reused; only a null value triggers a
            // querySkuDetails call.
            val details = offer.skuDetails ?: billing.querySkuDetails(
                billingClient,
                offer.sku,
                offer.type
            )
            val params = BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .setObfuscatedAccountId(billing.appInstanceId.awaitId())
                .setIsOfferPersonalized(true)
                .build()
            billing.logger.i("Launching billing flow for offer: $offer")
            billingClient.launchBillingFlow(activity, params)

        }
    } catch (e: Exception) {
        billing.logger.d(e)
        val result = BillingResult.newBuilder()
            .setDebugMessage(e.message.orEmpty())
            .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
            .build()
        billing.purchasesFlow.emit(PurchasesResult(result))
    }
}
