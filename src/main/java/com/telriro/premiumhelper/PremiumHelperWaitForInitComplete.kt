/*
 * Suspends until both deferred values complete and returns them in argument order.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

internal suspend fun awaitInitComplete(
    minSplashTimeout: Deferred<Boolean>,
    initActions: Deferred<Boolean>
): List<Boolean> {
    return awaitAll(minSplashTimeout, initActions)
}
