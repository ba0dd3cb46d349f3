/*
 * Robolectric tests drive WallpaperWeekViewActivity with a solid blue image file passed as the
 * "imagepath" extra. They cover the storage permission gate, saving, sharing, setting the home,
 * lock or both wallpapers, failed sets, and the Fit mode hand-off to the live wallpaper picker.
 * The helpers share one flow: grantStorage must come before open, which builds the activity and
 * waits until its bitmap has loaded. saveThroughSheet, setThrough and saved then act on that
 * activity and read back what it wrote, either to AppConfig.wallpaperDirectory or to the shadow
 * WallpaperManager.
 */
package com.lorratec.color.wallpaper.hd.image.background.activity

import android.Manifest
import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.resource.ids.config.AppConfig
import app.resource.ids.prefs.WallpaperPrefs
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.lorratec.color.wallpaper.hd.image.background.FailingWallpaperManager
import com.lorratec.color.wallpaper.hd.image.background.FakeMediaStore
import com.lorratec.color.wallpaper.hd.image.background.R
import com.lorratec.color.wallpaper.hd.image.background.WallpaperScreens.forgetFileProviderRoots
import com.lorratec.color.wallpaper.hd.image.background.WallpaperScreens.grantStorage
import com.lorratec.color.wallpaper.hd.image.background.WallpaperScreens.snackbar
import com.lorratec.color.wallpaper.hd.image.background.WallpaperScreens.waitFor
import com.lorratec.color.wallpaper.hd.image.background.custom.BottomSheetFragment
import com.lorratec.color.wallpaper.hd.image.background.live_wallpaper.CustomNewWallpaper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperWeekViewActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The file is made in the app cache for each test instance, and every activity here receives
     * its path, so pixel checks expect Color.BLUE.
     */
    private val image = FakeMediaStore.imageFile(app.cacheDir, "week.png", Color.BLUE)

    init {
        // JUnit makes a new instance for each test, so this runs before every test and before any
        // activity is built.
        forgetFileProviderRoots()
    }

    private fun open(): WallpaperWeekViewActivity {
        val intent = Intent(app, WallpaperWeekViewActivity::class.java).putExtra("imagepath", image)
        val activity = Robolectric.buildActivity(WallpaperWeekViewActivity::class.java, intent).setup().get()
        // The bitmap is not yet set when setup() returns, so returning at once would let later
        // clicks act on a screen with no image.
        waitFor { activity.wallpaperBitmap != null }
        return activity
    }

    private fun saveThroughSheet(activity: WallpaperWeekViewActivity) {
        activity.findViewById<View>(R.id.btnSave).performClick()
        // The save click only schedules the sheet, so pending transactions must run before the
        // sheet can be found by its "dialog" tag.
        activity.supportFragmentManager.executePendingTransactions()
        val sheet = activity.supportFragmentManager.findFragmentByTag("dialog") as BottomSheetFragment
        // The sheet's primary button performs the save, and callers read the result from the
        // directory afterwards.
        sheet.requireView().findViewById<View>(R.id.btnPrimary).performClick()
    }

    /**
     * single() fails unless exactly one file is there, and !! fails if the directory is missing,
     * so each call also asserts that exactly one save happened.
     */
    private fun saved() = File(AppConfig.wallpaperDirectory).listFiles()!!.single()

    @Test
    fun showsTheImageWithPermissionsElseGoesToTheStartScreen() {
        // This activity is built before grantStorage, so it lacks storage permission and must
        // start MainStartActivity and finish.
        val denied = Robolectric.buildActivity(WallpaperWeekViewActivity::class.java,
            Intent(app, WallpaperWeekViewActivity::class.java).putExtra("imagepath", image)).setup().get()
        assertEquals(MainStartActivity::class.java.name, shadowOf(denied).nextStartedActivity.component!!.className)
        assertTrue(denied.isFinishing)

        grantStorage()
        val activity = open()
        val shown = (activity.findViewById<ImageView>(R.id.mainImg).drawable as BitmapDrawable).bitmap
        // The corner pixel matches the colour the file was made with, which shows the decoded
        // image reached the ImageView.
        assertEquals(Color.BLUE, shown.getPixel(0, 0))
    }

    @Test
    fun saveWritesOnceThenSaysItExistsAndDeniedPermissionLeadsToSettings() {
        grantStorage()
        val activity = open()
        saveThroughSheet(activity)
        val file = saved()
        assertTrue(file.name.matches(Regex("API_\\d+\\.png")))
        assertEquals(app.getString(R.string.wallpaper_saved), snackbar(activity))
        // With the file already written, a second click reports that it exists instead of writing
        // again, so the directory still holds one file.
        activity.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(app.getString(R.string.wallpaper_already_exist), snackbar(activity))

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // -1 is PackageManager.PERMISSION_DENIED, so this replays a refused storage request after
        // the permission was revoked.
        activity.onRequestPermissionsResult(WallpaperWeekViewActivity.REQUEST_STORAGE,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(-1))
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<Button>(R.id.btnOk).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The OK button must open this app's own details page, addressed by a package: URI.
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    @Test
    fun shareSavesFirstThenSendsTheSavedFile() {
        grantStorage()
        val activity = open()
        // No save came first here, so finding the saved file below shows that the share click
        // writes the file before sending it.
        activity.findViewById<View>(R.id.btnShare).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.lorratec.color.wallpaper.hd.image.background.provider", uri.authority)
        // The shared content URI goes through the app's FileProvider and ends in the name of the
        // file the share just saved.
        assertTrue(uri.path!!.endsWith(saved().name))
    }

    private fun setThrough(activity: WallpaperWeekViewActivity, option: Int) {
        activity.findViewById<View>(R.id.btnSetWallpaper).performClick()
        // The click disables the button before any option is chosen.
        assertFalse(activity.findViewById<View>(R.id.btnSetWallpaper).isEnabled)
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        // 400 ms lets the delayed set run before callers read the WallpaperManager shadow.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
    }

    @Test
    fun setHomeLockAndBothCountsResetsAtThreeAndReportsTheEvent() {
        grantStorage()
        WallpaperPrefs(app).wallpaperId = 5
        FacebookSdk.setIsDebugEnabled(true) // facebook-core then logs each app event that EventReceiver tracks
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        val activity = open()
        val manager = shadowOf(WallpaperManager.getInstance(app))
        setThrough(activity, R.id.btnHomeScreen)
        assertEquals(Color.BLUE, manager.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.getPixel(0, 0))
        // The counts change only after this further delay, so they are read after it.
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS)
        // A home set raises bothScreensCount and not a separate home counter, while lock sets use
        // lockScreenCount.
        assertEquals(1, WallpaperPrefs(app).bothScreensCount)
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").any { it.msg.contains("\"_eventName\":\"event_21215\"") })

        setThrough(activity, R.id.btnLockScreen)
        assertEquals(Color.BLUE, manager.getBitmap(WallpaperManager.FLAG_LOCK)!!.getPixel(0, 0))
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS)
        assertEquals(1, WallpaperPrefs(app).lockScreenCount)

        // Covering both screens with a blank bitmap first makes the blue checks below prove that
        // the both option rewrote each screen.
        WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), null, true,
            WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
        setThrough(activity, R.id.btnBoth)
        assertEquals(Color.BLUE, manager.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.getPixel(0, 0))
        assertEquals(Color.BLUE, manager.getBitmap(WallpaperManager.FLAG_LOCK)!!.getPixel(0, 0))
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS)
        assertEquals(2, WallpaperPrefs(app).bothScreensCount)
        setThrough(activity, R.id.btnHomeScreen)
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS)
        // The trace of bothScreensCount runs home 1, both 2, then this home would make 3, which
        // the activity resets to 0.
        assertEquals(0, WallpaperPrefs(app).bothScreensCount)
    }

    @Test
    @Config(shadows = [FailingWallpaperManager::class])
    fun noImageOrAFailedSetClosesTheProgressAndAsksToTryAgain() {
        grantStorage()
        val missing = Robolectric.buildActivity(WallpaperWeekViewActivity::class.java,
            Intent(app, WallpaperWeekViewActivity::class.java).putExtra("imagepath", File(app.cacheDir, "missing.png").path)).setup().get()
        val loaded = open()
        // The missing file fails on either screen, and under FailingWallpaperManager even a loaded
        // image fails on the lock screen.
        for ((activity, option) in listOf(missing to R.id.btnHomeScreen, missing to R.id.btnLockScreen, loaded to R.id.btnLockScreen)) {
            setThrough(activity, option)
            // On failure the progress dialog must be closed, not left up, and the try-again
            // snackbar shown.
            assertFalse(activity.progressDialog!!.isShowing)
            assertEquals(app.getString(R.string.try_again_later), snackbar(activity))
        }
    }

    @Test
    fun fitStyleHandsTheScreenToTheLiveWallpaperPicker() {
        grantStorage()
        WallpaperPrefs(app).scaleMode = "Fit"
        // It is cleared first, so the assertion below proves the click stored a bitmap for the
        // live wallpaper.
        AppConfig.fullSizeBitmap = null
        val activity = open()
        activity.findViewById<View>(R.id.btnSetWallpaper).performClick()
        assertNotNull(AppConfig.fullSizeBitmap)
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        @Suppress("DEPRECATION")
        val component = picker.getParcelableExtra<android.content.ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!
        // In Fit mode the set button skips the option dialog and points the system picker at
        // CustomNewWallpaper.
        assertEquals(CustomNewWallpaper::class.java.name, component.className)
    }
}
