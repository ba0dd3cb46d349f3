/*
 * Exercises WallpaperOfWeekPagerViewActivity under Robolectric. The activity pages through a list
 * of wallpapers passed by intent. The tests cover the start position, the lock on paid pages,
 * unlocking by coins or by a rewarded ad, and saving, sharing and setting images read from a file
 * or an HTTP URL. They also cover failure handling, the interstitial on open, the Fit scale mode
 * and a finish-on-resume flag. setUp grants storage, forgets FileProvider roots and clears any ad
 * held by the app-wide RewardedAdManager, so each test starts without a loaded ad.
 */
package com.lorratec.color.wallpaper.hd.image.background.activity

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.resource.ids.ads.RewardedAdManager
import app.resource.ids.config.AppConfig
import app.resource.ids.helper.WallpaperUnlocker
import app.resource.ids.prefs.PrefsUtil
import app.resource.ids.prefs.WallpaperPrefs
import com.lorratec.color.wallpaper.hd.image.background.FailingWallpaperManager
import com.lorratec.color.wallpaper.hd.image.background.FakeMediaStore
import com.lorratec.color.wallpaper.hd.image.background.R
import com.lorratec.color.wallpaper.hd.image.background.SolidWallpaperApplication
import com.lorratec.color.wallpaper.hd.image.background.WallpaperScreens.forgetFileProviderRoots
import com.lorratec.color.wallpaper.hd.image.background.WallpaperScreens.grantStorage
import com.lorratec.color.wallpaper.hd.image.background.WallpaperScreens.progressShowing
import com.lorratec.color.wallpaper.hd.image.background.WallpaperScreens.snackbar
import com.lorratec.color.wallpaper.hd.image.background.WallpaperScreens.waitFor
import com.lorratec.color.wallpaper.hd.image.background.custom.BottomSheetFragment
import com.lorratec.color.wallpaper.hd.image.background.newModel.WallpaperWeekNewModelClass
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperOfWeekPagerViewActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Image files of one solid colour, so a wallpaper that was set can be verified by reading a
     * single pixel.
     */
    private val red = FakeMediaStore.imageFile(app.cacheDir, "red.png", Color.RED)
    private val green = FakeMediaStore.imageFile(app.cacheDir, "green.png", Color.GREEN)

    @Before
    fun setUp() {
        grantStorage()
        forgetFileProviderRoots()
        // The ad manager lives as long as the app; each test starts as a fresh app would.
        RewardedAdManager::class.java.getDeclaredField("loadedAd").apply { isAccessible = true }.set(RewardedAdManager.getInstance(), null)
    }

    /**
     * Wallpapers are passed as a parcelable list under ARRAYLIST, with the start index under
     * position.
     */
    private fun open(position: Int, vararg wallpapers: WallpaperWeekNewModelClass): WallpaperOfWeekPagerViewActivity {
        val intent = Intent(app, WallpaperOfWeekPagerViewActivity::class.java)
            .putParcelableArrayListExtra("ARRAYLIST", arrayListOf(*wallpapers)).putExtra("position", position)
        return Robolectric.buildActivity(WallpaperOfWeekPagerViewActivity::class.java, intent).setup().get()
    }

    private fun pager(activity: WallpaperOfWeekPagerViewActivity) = activity.findViewById<ViewPager>(R.id.viewPagerWallpaperWeek)
    /**
     * Pages exist only after layout, so the pager is measured and laid out at 360x640 first. The
     * shown page is the single child whose left edge equals the pager's scrollX.
     */
    private fun page(activity: WallpaperOfWeekPagerViewActivity): View {
        val pager = pager(activity)
        pager.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 360, 640)
        return (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == pager.scrollX }
    }
    /**
     * Runs pending fragment transactions so a dialog that was just shown is attached before its
     * view is read.
     */
    private fun dialog(activity: WallpaperOfWeekPagerViewActivity): View {
        activity.supportFragmentManager.executePendingTransactions()
        return (activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).requireView()
    }
    /**
     * Locked wallpapers carry a coin cost, 30 by default.
     */
    private fun locked(url: String, cost: Int = 30) = WallpaperWeekNewModelClass(url, true, cost)
    private fun unlocked(url: String) = WallpaperWeekNewModelClass(url, false, 30)

    @Test
    fun opensOnThePositionClampedToTheLastAndAPageChangeClearsTheSavedPath() {
        // An index past the end is clamped to the last page: position 7 with two wallpapers opens
        // page 1.
        var activity = open(1, unlocked(red), unlocked(green))
        assertEquals(1, pager(activity).currentItem)
        activity = open(7, unlocked(red), unlocked(green))
        assertEquals(1, pager(activity).currentItem)
        // Sets a path and then changes the page; the page change must clear the saved path.
        AppConfig.savedWallpaperPath = "/somewhere.png"
        pager(activity).currentItem = 0
        assertNull(AppConfig.savedWallpaperPath)
    }

    @Test
    fun lockedPageRefusesSaveSetAndShare() {
        val activity = open(0, locked(red))
        // Every action on a locked page shows the unlock-first message, and no activity is
        // started.
        for (button in listOf(R.id.btnSave, R.id.btnSetWallpaper, R.id.btnShare)) {
            activity.findViewById<View>(button).performClick()
            assertEquals(app.getString(R.string.first_unlock_it), snackbar(activity))
        }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun coinsUnlockWhenEnoughElseTheCoinDialogOpensThePurchaseScreen() {
        val wallpaper = locked(red, cost = 30)
        var activity = open(0, wallpaper)
        assertEquals(View.VISIBLE, page(activity).findViewById<View>(R.id.layoutLock).visibility)
        page(activity).findViewById<View>(R.id.btnUnlockCoins).performClick()
        // Spending the 30-coin cost leaves 70, so the wallet held 100 before. The page's lock
        // layer is then hidden.
        dialog(activity).findViewById<View>(R.id.btnUseCoins).performClick()
        assertEquals(70, PrefsUtil.getInt(app, "wallet_coins", 0))
        assertTrue(WallpaperUnlocker(app).isUnlocked(red))
        assertEquals(View.GONE, page(activity).findViewById<View>(R.id.layoutLock).visibility)

        // With 10 coins against a cost of 30, the dialog's buy button opens CoinPurchaseActivity
        // and the wallpaper stays locked.
        PrefsUtil.putInt(app, "wallet_coins", 10)
        activity = open(0, locked(green, cost = 30))
        page(activity).findViewById<View>(R.id.btnUnlockCoins).performClick()
        dialog(activity).findViewById<View>(R.id.btnBuyCoins).performClick()
        assertEquals(CoinPurchaseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(WallpaperUnlocker(app).isUnlocked(green))
    }

    @Test
    fun adUnlockNeedsAConnectionAndALoadedAdAndItsRewardUnlocks() {
        var activity = open(0, locked(red))
        // With no active network, the watch button reports no connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        page(activity).findViewById<View>(R.id.btnUnlockAd).performClick()
        dialog(activity).findViewById<View>(R.id.btnWatchAd).performClick()
        assertEquals(app.getString(R.string.check_internet_connection), snackbar(activity))

        // With a connected Wi-Fi network, the same buttons end with the wallpaper unlocked and its
        // lock layer hidden.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            org.robolectric.shadows.ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        page(activity).findViewById<View>(R.id.btnUnlockAd).performClick()
        dialog(activity).findViewById<View>(R.id.btnWatchAd).performClick()
        assertTrue(WallpaperUnlocker(app).isUnlocked(red))
        assertEquals(View.GONE, page(activity).findViewById<View>(R.id.layoutLock).visibility)

        // Clears the ad again. For a subscribed user the pager leaves no ad loaded, so watching
        // reports try again later.
        RewardedAdManager::class.java.getDeclaredField("loadedAd").apply { isAccessible = true }.set(RewardedAdManager.getInstance(), null)
        PrefsUtil.putBoolean(app, "subscribed", true)
        activity = open(0, locked(green))
        assertNull(RewardedAdManager.getInstance()!!.loadedAd)
        page(activity).findViewById<View>(R.id.btnUnlockAd).performClick()
        dialog(activity).findViewById<View>(R.id.btnWatchAd).performClick()
        assertEquals(app.getString(R.string.try_again_later), snackbar(activity))
    }

    @Test
    fun unlockedPageSavesSharesAndSetsItsImageFromAFileOrAServedUrl() {
        // A local HTTP server on a free port serves the green image, which covers loading a
        // wallpaper from a URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val bytes = File(green).readBytes()
        server.createContext("/green.png") { exchange ->
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/green.png"
            val activity = open(0, unlocked(url))
            activity.findViewById<View>(R.id.btnSave).performClick()
            // The save confirmation is a bottom sheet. Its primary button starts a save that
            // finishes asynchronously, which is why the test uses waitFor.
            activity.supportFragmentManager.executePendingTransactions()
            (activity.supportFragmentManager.findFragmentByTag("dialog") as BottomSheetFragment)
                .requireView().findViewById<View>(R.id.btnPrimary).performClick()
            waitFor { AppConfig.savedWallpaperPath != null }
            assertEquals(app.getString(R.string.wallpaper_saved), snackbar(activity))
            assertTrue(File(AppConfig.savedWallpaperPath!!).exists())

            // Share starts a chooser that wraps a send intent. Its stream URI must end with the
            // saved file's name.
            activity.findViewById<View>(R.id.btnShare).performClick()
            val chooser = shadowOf(activity).nextStartedActivity
            @Suppress("DEPRECATION")
            val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
            assertTrue(uri.path!!.endsWith(File(AppConfig.savedWallpaperPath!!).name))
        } finally {
            server.stop(0)
        }

        val activity = open(0, unlocked(red))
        // Set wallpaper opens an options dialog, and Both targets home and lock screens. The
        // looper is advanced 400 ms before polling for the lock bitmap.
        activity.findViewById<View>(R.id.btnSetWallpaper).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnBoth).performClick()
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        val manager = shadowOf(WallpaperManager.getInstance(app))
        waitFor { manager.getBitmap(WallpaperManager.FLAG_LOCK) != null }
        // Both bitmaps come from the red file, so their first pixel is red.
        assertEquals(Color.RED, manager.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.getPixel(0, 0))
        assertEquals(Color.RED, manager.getBitmap(WallpaperManager.FLAG_LOCK)!!.getPixel(0, 0))
    }

    @Test
    @Config(shadows = [FailingWallpaperManager::class])
    fun aFailedLoadOrSetClosesTheProgressAndAsksToTryAgain() {
        val missing = File(app.cacheDir, "missing.png").path
        // Two cases use a file that cannot be loaded, for home and then for lock. The third uses a
        // readable file for lock under the shadowed manager. Each case must close the progress and
        // show try again later.
        for ((wallpaper, option) in listOf(missing to R.id.btnHomeScreen, missing to R.id.btnLockScreen, red to R.id.btnLockScreen)) {
            val activity = open(0, unlocked(wallpaper))
            activity.findViewById<View>(R.id.btnSetWallpaper).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
            waitFor { !progressShowing() }
            assertEquals(app.getString(R.string.try_again_later), snackbar(activity))
        }
    }

    @Test
    fun aLoadedInterstitialIsShownWhenThePagerOpens() {
        // Loads an interstitial first; opening the pager must show it and leave none held by the
        // application.
        val application = SolidWallpaperApplication.getInstance()!!
        application.loadInterstitial()
        open(0, unlocked(red))
        assertNull(application.interstitialAd)
    }

    @Test
    fun fitOpensTheLiveWallpaperPickerExceptOnSamsung() {
        // In Fit mode, set fills the full-size bitmap and opens the system live wallpaper chooser.
        WallpaperPrefs(app).scaleMode = "Fit"
        AppConfig.fullSizeBitmap = null
        var activity = open(0, unlocked(red))
        activity.findViewById<View>(R.id.btnSetWallpaper).performClick()
        waitFor { AppConfig.fullSizeBitmap != null }
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).nextStartedActivity.action)

        // When the manufacturer is samsung, the button becomes disabled and nothing is started.
        ShadowBuild.setManufacturer("samsung")
        activity = open(0, unlocked(red))
        activity.findViewById<View>(R.id.btnSetWallpaper).performClick()
        assertFalse(activity.findViewById<View>(R.id.btnSetWallpaper).isEnabled)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun finishOnResumeRequestClosesThePagerOnce() {
        // The flag makes the pager finish on resume and is reset, so it takes effect only once.
        AppConfig.shouldFinishOnResume = true
        val activity = open(0, unlocked(red))
        assertTrue(activity.isFinishing)
        assertFalse(AppConfig.shouldFinishOnResume)
    }
}
