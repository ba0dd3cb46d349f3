/*
 * Suspends startup until the ad manager finishes full initialization, but only when the
 * configuration turns asynchronous ad manager init off; otherwise it returns at once.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.Configuration

internal class AdManagerInitWaitTask(private val helper: PremiumHelper) {
    suspend fun execute() {
        val asyncInit = helper.getConfiguration().get(Configuration.ADMANAGER_ASYNC_INIT)

        if (!asyncInit) {
            ig.a_2.h("STARTUP_LOGS").a("AdManager async init disabled. Waiting for initialization to complete")
            helper.getAdManager().waitForFullInit()
        }
    }
}
