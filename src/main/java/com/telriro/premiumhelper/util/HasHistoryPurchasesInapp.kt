/*
 * Returns whatever billing's purchase history query gives for the in-app product type.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient

internal suspend fun hasHistoryPurchasesInapp(
    billing: Billing,
    client: BillingClient
) = billing.queryHistory(client, BillingClient.SkuType.INAPP)
