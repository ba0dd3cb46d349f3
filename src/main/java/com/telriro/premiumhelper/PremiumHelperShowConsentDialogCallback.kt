/*
 * Consent-result callback that logs the result's code and message at debug level, then runs the
 * optional onDone action.
 */
package com.telriro.premiumhelper

import com.telriro.ads.PhConsentManager
import logging.Logger

internal class PremiumHelperShowConsentDialogCallback(private val onDone: (() -> Unit)?) :
    (PhConsentManager.ConsentResult) -> Unit {
    override fun invoke(result: PhConsentManager.ConsentResult) {
        Logger.debug("On contest done. Code: ${result.code} Message: ${result.message}")
        onDone?.invoke()
    }
}
