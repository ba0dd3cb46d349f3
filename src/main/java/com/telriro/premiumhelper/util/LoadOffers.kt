/*
 * Fetches SKU details for up to three configured offers and caches them in this Billing's offers
 * map, reporting start, per-offer failure and finish to the performance tracker. A failing offer
 * is logged and skipped so the others still load; a failure outside the loop ends the load without
 * the finished event.
 */
package com.telriro.premiumhelper.util

import com.telriro.premiumhelper.Offer
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.performance.PurchasesPerformanceTracker

/**
 * Loads and caches offers
 */
internal suspend fun Billing.loadOffers() {
    try {
        PurchasesPerformanceTracker.getInstance().onOffersLoadingStarted()

        val billingClient = connection.getBillingClient()

        val offers = listOf(Configuration.FIRST_OFFER_SKU, Configuration.SECOND_OFFER_SKU, Configuration.THIRD_OFFER_SKU)
        for (offer in offers) {
            try {
                val sku = configuration.getOfferSku(offer)
                // Offers without a configured SKU are skipped
                if (sku.isNotEmpty()) {
                    val skuDetails = queryOfferDetails(billingClient, sku)
                    val cachedOffer = Offer(
                        skuDetails.sku,
                        skuDetails.m(),
                        skuDetails
                    )
                    logger.i("Offer cached: $cachedOffer")
                    // Keyed by the configured SKU string, so two offers sharing a SKU leave only
                    // the later entry.
                    this@loadOffers.offers[sku] = cachedOffer
                }
            } catch (e: Exception) {
                logger.e(e, "Failed to load offer for sku: $offer")
                // Reports the offer's key rather than the SKU, since the SKU may never have been
                // read.
                PurchasesPerformanceTracker.getInstance().onOfferLoadFailed(offer.key)
            }
        }

        PurchasesPerformanceTracker.getInstance().onOffersLoadingFinished()
    } catch (e: Exception) {
        logger.e(e, "Offer cache update failed")
    }
}
