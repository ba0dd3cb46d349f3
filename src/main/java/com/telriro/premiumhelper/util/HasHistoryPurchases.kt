package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.hasHistoryPurchases(
    billing: Billing,
    billingClient: BillingClient
): PHResult.Success<Boolean> {
    // Both queries run concurrently; subscriptions are only awaited when no in-app history was found
    val inapp = async { billing.hasInappHistory(billingClient) }
    val subs = async { billing.hasSubsHistory(billingClient) }
    // If in-app history is found, the subscription query keeps running unawaited inside the
    // caller's scope, and a failure there still reaches that scope.
    val result = inapp.await() || subs.await()
    return PHResult.Success(result)
}
