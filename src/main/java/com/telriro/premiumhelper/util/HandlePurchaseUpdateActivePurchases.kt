/*
 * Acknowledges an updated purchase by passing its purchase token to billing, returning the
 * resulting BillingResult unchanged.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

internal suspend fun handlePurchaseUpdateActive(
    billing: Billing,
    client: BillingClient,
    purchase: Purchase
): BillingResult = billing.acknowledgePurchase(client, purchase.purchaseToken)
