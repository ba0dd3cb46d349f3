package com.lorratec.color.wallpaper.hd.image.background.prefs

import android.content.Context

/** How often a wallpaper was set, and whether the user rated the app or asked never to be asked. */
class RatingPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("rating_prefs", Context.MODE_PRIVATE)

    var wallpaperSetCount: Int
        get() = prefs.getInt(KEY_SET_COUNT, 0)
        set(value) = prefs.edit().putInt(KEY_SET_COUNT, value).apply()

    /** null until the user rated ("rated") or chose never to be asked ("never"). */
    val rateStatus: String?
        get() = prefs.getString(KEY_RATE_STATUS, null)

    fun markRated() = prefs.edit().putString(KEY_RATE_STATUS, "rated").apply()

    fun markNeverAsk() = prefs.edit().putString(KEY_RATE_STATUS, "never").apply()

    private companion object {
        const val KEY_SET_COUNT = "wallpaper_set_count"
        const val KEY_RATE_STATUS = "rate_status"
    }
}
