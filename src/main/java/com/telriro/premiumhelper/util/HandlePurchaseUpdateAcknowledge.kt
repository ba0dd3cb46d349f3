/*
 * Callback for the result of an automatic acknowledgement, which only logs: debug on success,
 * error otherwise, each with the purchase and response code.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

internal class HandlePurchaseUpdateAcknowledge(
    private val billing: Billing,
    private val purchase: Purchase
) : (BillingResult) -> Unit {
    override fun invoke(result: BillingResult) {
        if (result.isSuccess()) {
            billing.logger.d("Auto Acknowledge $purchase result: ${result.responseCode}")
        } else {
            billing.logger.e("Auto Acknowledge $purchase failed ${result.responseCode}")
        }
    }
}
