package app.resource.ids.helper

import android.content.Context

/** Remembers which wallpapers (by url) the user has unlocked. */
class WallpaperUnlocker(context: Context) {
    private val prefs = context.getSharedPreferences("unlocked_wallpapers", Context.MODE_PRIVATE)

    fun unlockWallpaper(url: String) = prefs.edit().putBoolean(url, true).apply()

    fun isUnlocked(url: String): Boolean = prefs.getBoolean(url, false)
}
