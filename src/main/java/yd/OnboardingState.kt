package yd

import android.content.Context

/** Whether the user has been through onboarding (the language and intro screens). */
class OnboardingState(context: Context) {
    private val prefs = context.getSharedPreferences("onboarding", Context.MODE_PRIVATE)

    var isCompleted: Boolean
        get() = prefs.getBoolean("completed", false)
        set(value) = prefs.edit().putBoolean("completed", value).apply()
}
