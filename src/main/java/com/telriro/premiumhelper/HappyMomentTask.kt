/*
 * Waits the given delay, shows the happy moment on the activity with the theme and callback, then
 * after one more second clears the session's happy-moment flag.
 */
package com.telriro.premiumhelper

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.delay

internal class HappyMomentTask(
    private val delayMillis: Int,
    private val helper: PremiumHelper,
    private val activity: AppCompatActivity,
    private val theme: Int,
    private val callback: () -> Unit
) {
    suspend fun execute() {
        delay(delayMillis.toLong())
        PremiumHelper.getHappyMoment(helper).show(activity, theme, callback)
        delay(1000L)
        helper.getSessionManager().setHappyMomentActive(false)
    }
}
