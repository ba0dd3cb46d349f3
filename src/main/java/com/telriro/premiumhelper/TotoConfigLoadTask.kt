/*
 * Suspending wrapper returning the Boolean result of PremiumHelper.initTotoConfig for the helper.
 */
package com.telriro.premiumhelper

internal class TotoConfigLoadTask(private val helper: PremiumHelper) {
    suspend fun execute(): Boolean = PremiumHelper.initTotoConfig(helper)
}
