/*
 * Returns billing.queryPurchases restricted to the INAPP product type.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient

suspend fun queryInappPurchases(billing: Billing, billingClient: BillingClient): List<PurchaseInfo> =
    billing.queryPurchases(billingClient, BillingClient.SkuType.INAPP)
