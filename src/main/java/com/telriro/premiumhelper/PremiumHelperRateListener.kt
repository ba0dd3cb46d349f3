/*
 * Decides whether to finish the activity when the rate flow ends: after an in-app review it always
 * finishes, otherwise the ad manager's shouldFinishActivity decides.
 */
package com.telriro.premiumhelper

import android.app.Activity
import com.telriro.premiumhelper.ui.rate.RateHelper

class PremiumHelperRateListener(private val activity: Activity, private val helper: PremiumHelper): RateHelper.Callback {
    override fun onRateFlowFinished(reviewUiShown: RateHelper.RateUi, isRated: Boolean) {
        // The isRated flag plays no part in this decision.
        if (reviewUiShown == RateHelper.RateUi.IN_APP_REVIEW) {
            activity.finish()
        } else {
            val adManager = helper.getAdManager()
            if (adManager.shouldFinishActivity(activity)) {
                activity.finish()
            }
        }
    }
}
