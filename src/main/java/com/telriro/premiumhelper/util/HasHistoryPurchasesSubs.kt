/*
 * Returns whatever billing's purchase history query gives for the subscription product type.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient

internal suspend fun hasHistoryPurchasesSubs(
    billing: Billing,
    client: BillingClient
) = billing.queryHistory(client, BillingClient.SkuType.SUBS)
