package app.resource.ids.prefs

import android.content.Context

/** The wallpaper screens' settings and the counters of wallpapers set since the last ad. */
class WallpaperPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("wallpaper_prefs", Context.MODE_PRIVATE)

    var isVibrationEnabled: Boolean
        get() = prefs.getBoolean("vibration", false)
        set(value) = prefs.edit().putBoolean("vibration", value).apply()

    /** "Fit" shows a wallpaper whole through the live wallpaper; anything else crops it. */
    var scaleMode: String
        get() = prefs.getString("scale_mode", "Crop")!!
        set(value) = prefs.edit().putString("scale_mode", value).apply()

    var lockScreenCount: Int
        get() = prefs.getInt("lock_screen_count", 0)
        set(value) = prefs.edit().putInt("lock_screen_count", value).apply()

    var bothScreensCount: Int
        get() = prefs.getInt("both_screens_count", 0)
        set(value) = prefs.edit().putInt("both_screens_count", value).apply()

    /** Id of the wallpaper being set, reported as an event; -1 when none. */
    var wallpaperId: Int
        get() = prefs.getInt("wallpaper_id", -1)
        set(value) = prefs.edit().putInt("wallpaper_id", value).apply()

    fun resetAdCounters() = prefs.edit().putInt("lock_screen_count", 0).putInt("both_screens_count", 0).apply()
}
