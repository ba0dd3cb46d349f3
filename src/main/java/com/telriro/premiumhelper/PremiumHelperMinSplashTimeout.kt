/*
 * Suspends for a fixed 1500 ms, then always returns true.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.delay

internal suspend fun minSplashTimeout(): Boolean {
    delay(1500L)
    return true
}
