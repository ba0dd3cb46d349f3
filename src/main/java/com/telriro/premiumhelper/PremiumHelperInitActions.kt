/*
 * Suspends until initCompleteFlow holds true, then always returns true.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.flow.first

internal suspend fun PremiumHelper.initActions(): Boolean {
    if (!initCompleteFlow.value) {
        initCompleteFlow.first { it }
    }
    return true
}
