package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.handleResult

// Fetches the remote config within the capping window; on success resets the capping,
// stores the fetch time and refreshes billing.
internal suspend fun PremiumHelper.onStartConfig() {
    timeCapping.runWithCapping {
        val result = totoFeature.getConfig()
        result.handleResult {
            // Capping is reset only after a successful result; a failed fetch keeps the current
            // capping window.
            timeCapping.reset()
            preferences.putLong("toto_get_config_timestamp", System.currentTimeMillis())
            billing.refresh()
        }
    }
}
