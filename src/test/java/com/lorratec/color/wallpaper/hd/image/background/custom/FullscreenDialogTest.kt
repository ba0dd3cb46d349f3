/*
 * Robolectric tests show FullscreenDialog over a bare FragmentActivity, fed with lists of
 * generated image files. They check its full-screen pager, delete, share, set-wallpaper and rating
 * flows, and its music browser. show() hands the dialog the test's own ArrayList, so removals made
 * by the dialog are read back from that same list. Set-wallpaper steps run in a fixed order: click
 * the set button, pick an option in the latest dialog, then advance the main looper. The wallpaper
 * write, the toast, the progress close and the rating prompt each wait on that clock. The init
 * block registers MusicService's binder so the viewer's media browser can connect.
 */
package com.lorratec.color.wallpaper.hd.image.background.custom

import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.media.MediaBrowserServiceCompat
import com.lorratec.color.wallpaper.hd.image.background.FakeMediaStore
import com.lorratec.color.wallpaper.hd.image.background.HostMediaController
import com.lorratec.color.wallpaper.hd.image.background.HostMediaSession
import com.lorratec.color.wallpaper.hd.image.background.HostTransportControls
import com.lorratec.color.wallpaper.hd.image.background.R
import com.lorratec.color.wallpaper.hd.image.background.WallpaperScreens
import com.lorratec.color.wallpaper.hd.image.background.lockscreen.service.MusicService
import com.lorratec.color.wallpaper.hd.image.background.prefs.RatingPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FullscreenDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * The empty listener raises this count, and it is only checked to be at least one after the
     * last delete.
     */
    private var noImagesCalls = 0
    /**
     * A fake media store is installed for each test instance, and only the music test adds rows to
     * it.
     */
    private val mediaStore = FakeMediaStore.install()

    init {
        WallpaperScreens.forgetFileProviderRoots()
        // The host binds MusicService when the viewer's browser connects.
        val service = Robolectric.setupService(MusicService::class.java)
        // Robolectric returns this binder for any bindService aimed at MusicService's component,
        // so the connection completes inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
    }

    private fun images(vararg colors: Int) =
        ArrayList(colors.mapIndexed { i, c -> FakeMediaStore.imageFile(app.cacheDir, "img$i.png", c) })

    private fun show(paths: ArrayList<String>, index: Int = 0): FullscreenDialog {
        val dialog = FullscreenDialog()
        // Tests keep this list and later assert its size, which shows the dialog removes deleted
        // paths from this very object.
        dialog.imagePaths = paths
        dialog.currentIndex = index
        dialog.emptyListener = FullscreenDialog.OnNoImagesListener { noImagesCalls++ }
        dialog.show(activity.supportFragmentManager, "viewer")
        // Without running the transaction and idling, the dialog's view and pager would not exist
        // yet when tests look them up.
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        return dialog
    }

    private fun click(root: View, id: Int) = root.findViewById<View>(id).performClick()

    /**
     * The most recent dialog is the option chooser opened by the set button, so its decor view
     * holds the home, lock and both buttons.
     */
    private fun latestRoot(): View = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun viewerFillsTheScreenOpensOnCurrentIndexAndFollowsSwipes() {
        val dialog = show(images(Color.RED, Color.GREEN, Color.BLUE), 1)
        // Both window dimensions must be MATCH_PARENT for the viewer to cover the screen.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.requireDialog().window!!.attributes.width)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.requireDialog().window!!.attributes.height)
        assertEquals(Color.GREEN, colorOnScreen(dialog))
        // Only the pager is moved here, so currentIndex must follow the swipe by itself.
        dialog.imagePager.currentItem = 2
        assertEquals(2, dialog.currentIndex)
        assertEquals(Color.BLUE, colorOnScreen(dialog))
    }

    /** The centre of the viewer's window once the pager has settled, as the screen shows it. */
    private fun colorOnScreen(dialog: FullscreenDialog): Int {
        // One second lets the pager settle before drawing, so the sample shows the selected page
        // and not one mid-scroll.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val root = dialog.requireDialog().window!!.decorView
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(screen))
        // The centre pixel stands for the page on screen.
        return screen.getPixel(root.width / 2, root.height / 2)
    }

    @Test
    fun deleteCancelKeepsOkDeletesAndLastDeleteDismisses() {
        val paths = images(Color.RED, Color.GREEN)
        val dialog = show(paths, 1)
        click(dialog.requireView(), R.id.btnDelete)
        var confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // Cancel leaves both the file and the list untouched.
        confirm.findViewById<Button>(R.id.btnCancel).performClick()
        assertEquals(2, paths.size)

        val second = paths[1]
        click(dialog.requireView(), R.id.btnDelete)
        confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.findViewById<Button>(R.id.btnOk).performClick()
        assertFalse(File(second).exists())
        assertEquals(1, paths.size)
        assertEquals(app.getString(R.string.wallpaper_deleted_successfully), ShadowToast.getTextOfLatestToast())
        // Deleting index 1 of two leaves one image, so the index falls back to 0 and the adapter
        // shrinks to one page.
        assertEquals(0, dialog.currentIndex)
        assertEquals(1, dialog.imagePager.adapter!!.count)

        // Deleting the only image empties the list, which removes the viewer fragment and calls
        // the empty listener.
        click(dialog.requireView(), R.id.btnDelete)
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<Button>(R.id.btnOk).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(paths.isEmpty())
        assertNull(activity.supportFragmentManager.findFragmentByTag("viewer"))
        // At least one call is required, and more than one still passes.
        assertTrue(noImagesCalls >= 1)
    }

    @Test
    fun shareSendsTheImageOnScreenThroughTheFileProvider() {
        val paths = images(Color.RED, Color.GREEN)
        val dialog = show(paths, 1)
        // Index 1 is on screen, so the shared file must be img1.png.
        click(dialog.requireView(), R.id.btnShare)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.lorratec.color.wallpaper.hd.image.background.provider", uri.authority)
        assertTrue(uri.path!!.endsWith("img1.png"))
        // The share text carries a store details link for the app's package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=com.lorratec.color.wallpaper.hd.image.background"))
    }

    @Test
    fun setWallpaperHomeAndBothAndUndecodableImage() {
        val paths = images(Color.RED, Color.GREEN)
        // A plain-text file at index 2 gives the viewer a path that cannot be decoded as an image.
        paths.add(File(app.cacheDir, "broken.png").apply { writeText("not an image") }.path)
        val dialog = show(paths, 0)
        val manager = WallpaperManager.getInstance(app)

        click(dialog.requireView(), R.id.btnSetWallpaper1)
        assertFalse(dialog.setWallpaperButton.isEnabled)
        click(latestRoot(), R.id.btnHomeScreen)
        // The progress shows and the set count rises as soon as an option is chosen, before the
        // wallpaper is written.
        assertTrue(dialog.progressDialog.isShowing)
        assertEquals(1, RatingPreferences(app).wallpaperSetCount)
        // After 400 ms the wallpaper is written and a success toast is shown, and the progress
        // stays up another 2600 ms before closing and re-enabling the button.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(Color.RED, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)!!.getPixel(0, 0))
        assertEquals(app.getString(R.string.toast_wallpaper_set_seccessfully), ShadowToast.getTextOfLatestToast())
        ShadowLooper.idleMainLooper(2600, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertFalse(dialog.progressDialog.isShowing)
        assertTrue(dialog.setWallpaperButton.isEnabled)

        dialog.imagePager.currentItem = 1
        click(dialog.requireView(), R.id.btnSetWallpaper1)
        click(latestRoot(), R.id.btnBoth)
        // 3000 ms covers both the write and the progress close in one step.
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(Color.GREEN, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)!!.getPixel(0, 0))
        assertEquals(Color.GREEN, shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK)!!.getPixel(0, 0))

        dialog.imagePager.currentItem = 2
        click(dialog.requireView(), R.id.btnSetWallpaper1)
        click(latestRoot(), R.id.btnHomeScreen)
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
        // The undecodable image ends in the try-again toast.
        assertEquals("Try Again Later!", ShadowToast.getTextOfLatestToast())
    }

    private fun setHomeAndOpenRateDialog(dialog: FullscreenDialog): View? {
        click(dialog.requireView(), R.id.btnSetWallpaper1)
        click(latestRoot(), R.id.btnHomeScreen)
        // The dialog that is latest once the option is picked is recorded, so that only a
        // different androidx AlertDialog appearing after the wait counts as the rate prompt.
        val before = ShadowDialog.getLatestDialog()
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS)
        val latest = ShadowDialog.getLatestDialog()
        // A null return means no prompt appeared after this set.
        return if (latest !== before && latest is androidx.appcompat.app.AlertDialog) latest.window!!.decorView else null
    }

    private fun tapRating(bar: View, fraction: Float) {
        val time = SystemClock.uptimeMillis()
        // A down and an up event at the same x, 5 px from the top, act as a tap at that fraction
        // of the bar's width.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.width * fraction, 5f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, bar.width * fraction, 5f, 0))
    }

    @Test
    fun ratePromptFromTheThirdSetUntilRatedOrNever() {
        val prefs = RatingPreferences(app)
        // Starting at 1, the first set makes the count 2 and shows no prompt, and every later set
        // shows one until it is answered with a rating or never.
        prefs.wallpaperSetCount = 1
        val dialog = show(images(Color.RED))
        assertNull(setHomeAndOpenRateDialog(dialog))

        var rate = setHomeAndOpenRateDialog(dialog)!!
        click(rate, R.id.txtNo)
        // No only closes the prompt, and rateStatus stays null, so the prompt returns on the next
        // set.
        assertNull(prefs.rateStatus)
        rate = setHomeAndOpenRateDialog(dialog)!!
        tapRating(rate.findViewById(R.id.ratingBar), 0.5f)
        assertEquals(app.getString(R.string.thanks_for_review), ShadowToast.getTextOfLatestToast())
        // A tap at half the bar thanks the user without opening the store or recording a status.
        assertNull(prefs.rateStatus)

        rate = setHomeAndOpenRateDialog(dialog)!!
        tapRating(rate.findViewById(R.id.ratingBar), 0.99f)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("market://details?id=" + app.packageName, store.dataString)
        // A tap near the bar's end opens this package's market page and stores "rated", after
        // which no prompt appears.
        assertEquals("rated", prefs.rateStatus)
        assertNull(setHomeAndOpenRateDialog(dialog))
    }

    @Test
    fun neverIsRememberedAndCloseOnlyDismisses() {
        val prefs = RatingPreferences(app)
        // A count of 5 is already past the third set, so the first set here shows the prompt.
        prefs.wallpaperSetCount = 5
        val dialog = show(images(Color.RED))
        var rate = setHomeAndOpenRateDialog(dialog)!!
        click(rate, R.id.btnClose)
        // Close dismisses the prompt without recording a status, so it shows again.
        assertNull(prefs.rateStatus)
        rate = setHomeAndOpenRateDialog(dialog)!!
        click(rate, R.id.txtNever)
        assertEquals("never", prefs.rateStatus)
        assertNull(setHomeAndOpenRateDialog(dialog))
    }

    @Test
    @Config(shadows = [HostMediaSession::class, HostMediaController::class, HostTransportControls::class])
    fun viewerQueuesTheDeviceAudioOnMusicServiceAndPreparesPlayback() {
        // Two audio rows are added, a then b, and the queue below must keep that order and title
        // each item by its file name.
        mediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/music/a.mp3", "audio/mpeg")
            .add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/music/b.mp3", "audio/mpeg")
        val dialog = show(images(Color.RED))
        // Idling lets the browser connect and the queue load before the controller is read.
        shadowOf(Looper.getMainLooper()).idle()
        val controller = dialog.musicBrowser.mediaController!!
        assertEquals(listOf("a.mp3", "b.mp3"), controller.queue.map { it.description.title.toString() })
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.playbackState.state)
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one connection exists while the dialog is shown and none after it is dismissed,
        // so dismissing unbinds the service.
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }
}
