/*
 * Suspending shortcut that loads the offer for one sku from billing.
 */
package com.telriro.premiumhelper.util

import com.telriro.premiumhelper.Offer

internal suspend fun getOffer(billing: Billing, sku: String): Offer = billing.loadOffer(sku)
