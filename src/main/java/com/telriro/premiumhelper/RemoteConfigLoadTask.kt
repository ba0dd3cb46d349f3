/*
 * Suspending wrapper that delegates to PremiumHelper.initRemoteConfig for the given helper.
 */
package com.telriro.premiumhelper

internal class RemoteConfigLoadTask(private val helper: PremiumHelper) {
    suspend fun execute() = PremiumHelper.initRemoteConfig(helper)
}
