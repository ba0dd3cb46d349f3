/*
 * Reads and writes three values through PrefsUtil with the given context. The getters fall back to
 * false and 0 when nothing was stored yet.
 */
package utils

import android.content.Context
import app.resource.ids.prefs.PrefsUtil

/** The paywalls' preferences: the subscription (PrefsUtil's "subscribed"), how often the paywall opened. */
class MySharedPrefs(private val context: Context) {
    var isSubscribe: Boolean
        get() = PrefsUtil.getBoolean(context, "subscribed", false)
        set(value) = PrefsUtil.putBoolean(context, "subscribed", value)

    var openCount: Int
        get() = PrefsUtil.getInt(context, "subscription_open_count", 0)
        set(value) = PrefsUtil.putInt(context, "subscription_open_count", value)

    /**
     * Write-only here: no getter reads this key.
     */
    fun setRemoteActiveSubscription(value: Int) = PrefsUtil.putInt(context, "remote_active_subscription", value)
}
