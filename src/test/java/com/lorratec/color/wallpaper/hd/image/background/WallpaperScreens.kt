package com.lorratec.color.wallpaper.hd.image.background

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWallpaperManager
import java.io.IOException

/** What the wallpaper screens' tests share: granted permissions, waiting for Glide, the snackbar. */
object WallpaperScreens {
    fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER
    )

    /**
     * FileProvider keeps the roots it read in a static cache, while each Robolectric test has its
     * own storage folders: a test that shares a file starts with the cache empty.
     */
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** Glide decodes on its own threads and posts to the main looper. */
    fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun progressShowing() = ShadowDialog.getShownDialogs().any { it is ProgressDialog && it.isShowing }

    fun snackbar(activity: Activity): String? {
        ShadowLooper.idleMainLooper()
        val container = activity.findViewById<ViewGroup>(R.id.mainContainer)
        return (container.childCount - 1 downTo 0).asSequence()
            .mapNotNull { container.getChildAt(it).findViewById<TextView>(R.id.snackbar_text) }
            .firstOrNull()?.text?.toString()
    }
}

/** A wallpaper manager whose every set fails, as when the system refuses the write. */
@Implements(WallpaperManager::class)
class FailingWallpaperManager : ShadowWallpaperManager() {
    @Implementation
    override fun setBitmap(bitmap: Bitmap?, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int =
        throw IOException("wallpaper not written")
}
