package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient

/**
 * Queries active subs from billing client
 */
internal suspend fun Billing.queryActiveSubs(billingClient: BillingClient) =
    queryPurchases(billingClient, BillingClient.SkuType.SUBS)
