package com.telriro.premiumhelper.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.w0_2

/**
 * Loads all offers related info needed
 */
internal fun Billing.updateOfferCache(scope: CoroutineScope) {
    // Returns at once; the cache fills later, when loading completes.
    scope.launch(w0_2.a()) {
        loadOffers()
    }
}
