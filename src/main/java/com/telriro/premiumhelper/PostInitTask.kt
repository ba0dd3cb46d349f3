/*
 * Finishes helper initialization, and only afterwards tells the session manager that init is
 * complete.
 */
package com.telriro.premiumhelper

internal class PostInitTask(private val helper: PremiumHelper) {
    suspend fun execute() {
        PremiumHelper.finishInitialization(helper)
        helper.getSessionManager().onInitComplete()
    }
}
