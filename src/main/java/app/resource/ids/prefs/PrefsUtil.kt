/*
 * Wraps one shared-preferences file, app_prefs, which is opened again on every call. Reads return
 * the given default when a key is absent.
 */
package app.resource.ids.prefs

import android.content.Context

/** The app's shared preferences: prices, coins, and the "subscribed" flag the paywalls write. */
object PrefsUtil {
    private const val NAME = "app_prefs"

    private fun prefs(context: Context) = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getString(context: Context, key: String, default: String?): String? = prefs(context).getString(key, default)

    fun getBoolean(context: Context, key: String, default: Boolean): Boolean = prefs(context).getBoolean(key, default)

    /**
     * apply() writes to disk in the background, but the next read sees the new value at once.
     */
    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    fun getInt(context: Context, key: String, default: Int): Int = prefs(context).getInt(key, default)

    fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()
}
