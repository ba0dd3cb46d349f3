package app.resource.ids.config

import android.graphics.Bitmap
import android.os.Environment
import app.resource.ids.model.StickerTemplate

/** App-wide state the screens share while the app runs. */
object AppConfig {
    /** The sticker template being shown, as StickerStorage.load() read it. */
    @JvmStatic
    var currentTemplate: StickerTemplate? = null

    /** Path of the wallpaper the open screen saved; null until it saves one. */
    var savedWallpaperPath: String? = null

    /** The bitmap the live wallpaper (CustomNewWallpaper) draws. */
    var fullSizeBitmap: Bitmap? = null

    /** Whether a captured wallpaper is the whole preview layout (true) or its image alone. */
    var useMainLayout: Boolean = true

    var wallpaperSaved: Boolean = false
    var isUnlockedRecently: Boolean = false

    /** Set by a screen opened over the wallpaper pager to close the pager when it comes back. */
    var shouldFinishOnResume: Boolean = false

    /** Folder the wallpapers are saved in. */
    val wallpaperDirectory: String
        get() = Environment.getExternalStorageDirectory().absolutePath + "/Pictures/Solid Color Wallpaper"
}
