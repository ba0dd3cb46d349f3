/*
 * Shows a swipeable list of wallpapers passed in through the launching intent, and lets the user
 * save, share or apply the current page as the home, lock or both screens' wallpaper. Locked pages
 * are opened through the pager adapter's callbacks: unlockPage picks a coin-spend dialog or a
 * buy-coins dialog, and either one can fall back to a rewarded ad. Every action loads the page's
 * image again with Glide into a bitmap. currentPosition follows the pager.
 * AppConfig.savedWallpaperPath caches the file written for the current page and is cleared on
 * every page change. The pending flags tell saveWallpaper what to do once the file exists.
 * onCreate must run bindViews, then initWallpaperList, then setClickListeners, because the later
 * steps read views and prefs set by the earlier ones.
 */
package com.lorratec.color.wallpaper.hd.image.background.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager

import com.auto.wallpaper.live.background.changer.editor.receiver.EventReceiver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.lorratec.color.wallpaper.hd.image.background.R
import com.lorratec.color.wallpaper.hd.image.background.SolidWallpaperApplication
import com.lorratec.color.wallpaper.hd.image.background.custom.BottomSheetFragment
import com.lorratec.color.wallpaper.hd.image.background.fragment.WatchAdDialogFragment
import com.lorratec.color.wallpaper.hd.image.background.fragment.YouNeedCoinDialogFragment
import com.lorratec.color.wallpaper.hd.image.background.live_wallpaper.CustomNewWallpaper
import com.lorratec.color.wallpaper.hd.image.background.newModel.WallpaperWeekNewModelClass
import app.analytics.events.EventTracker
import app.network.status.NetworkHelper
import app.resource.ids.adapter.WallpaperWeekPagerAdapter
import app.resource.ids.ads.RewardedAdManager
import app.resource.ids.config.AppConfig
import app.resource.ids.prefs.PrefsUtil
import app.resource.ids.prefs.WallpaperPrefs
import app.resource.ids.helper.AdHelper
import app.resource.ids.helper.WallpaperUnlocker

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Implements View.OnClickListener so that the five toolbar buttons share the single onClick
 * dispatcher below.
 */
class WallpaperOfWeekPagerViewActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Request codes passed to ActivityCompat.requestPermissions; onRequestPermissionsResult
     * matches on them to resume the action that asked: save, set or share.
     */
    private val WRITE_STORAGE_REQUEST_CODE: Int = 101
    private val SET_WALLPAPER_REQUEST_CODE: Int = 235
    private val SHARE_REQUEST_CODE: Int = 452

    lateinit var btnHome: ImageView
    lateinit var btnSetWallpaper: TextView
    lateinit var btnSave: ImageView
    lateinit var btnShare: ImageView
    lateinit var mainLayout: LinearLayout
    /**
     * Overwritten by every Glide load in this class, so it holds only the bitmap of the most
     * recent save or apply request.
     */
    private var currentBitmap: Bitmap? = null
    /**
     * Set to true once a permission check finds write access granted; nothing in this class sets
     * it back to false.
     */
    private var storagePermissionGranted = false
    private var wallpaperPermissionGranted = false
    /**
     * Read by saveWallpaper after the file is written: pendingSetWallpaper opens the set-wallpaper
     * sheet, pendingShare shares the file, and neither shows the "saved" snackbar. onClick sets at
     * most one of them per tap.
     */
    private var pendingShare: Boolean = false
    var pendingSetWallpaper: Boolean = false
    /**
     * Stays null unless the vibration preference was on when initWallpaperList ran; a null value
     * means success gives no haptic feedback.
     */
    private var vibrator: Vibrator? = null
    lateinit var btnBack: ImageView
    /**
     * Created in initWallpaperList, shown by the set-wallpaper sheet's buttons, and dismissed by
     * applyWallpaper or applyLockScreenWallpaper when they finish or fail.
     */
    private var progressDialog: ProgressDialog? = null
    private var viewPager: ViewPager? = null
    private lateinit var prefs: WallpaperPrefs
    /**
     * Index into wallpaperList for the page on screen. It starts from the "position" extra, is
     * clamped to the last index, then follows onPageSelected. Every save, share and apply reads
     * it.
     */
    private var currentPosition: Int = 0
    private lateinit var wallpaperList: ArrayList<WallpaperWeekNewModelClass>
    /**
     * Kept as fields so that onPause can dismiss whichever of these dialogs is still open.
     */
    var coinDialog: YouNeedCoinDialogFragment? = null
    var bottomSheet: BottomSheetFragment? = null

    companion object {
        private const val TAG = "WallpaperOfWeek1221"
    }

    /**
     * Notified after any unlock so that the pager redraws the page without its lock.
     */
    var adapter: WallpaperWeekPagerAdapter? = null


    /**
     * Permission Results ===========================================================================================
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Each request in this class asks for exactly one permission, so only grantResults[0] is
        // checked. An empty result, as when the request is interrupted, counts as a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == WRITE_STORAGE_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A non-null path means this page was already written since the last page change,
                // so saving again would only duplicate it.
                if (AppConfig.savedWallpaperPath == null) {
                    showSaveSheet()
                } else {
                    showSnackbar(resources.getString(R.string.wallpaper_already_exist))
                }
            } else {
                // shouldShowRequestPermissionRationale returns false when the user has chosen not
                // to be asked again. In that case the rationale dialog offers the app settings
                // page, since a new request would not show a prompt.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    showPermissionRationale()
                }
                Toast.makeText(
                    this, resources.getString(R.string.permission_required), Toast.LENGTH_SHORT
                ).show()
            }
        } else if (requestCode == SET_WALLPAPER_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSetWallpaperSheet()
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.SET_WALLPAPER
                    )
                ) {
                    showPermissionRationale()
                }
                Toast.makeText(
                    this, resources.getString(R.string.permission_required), Toast.LENGTH_SHORT
                ).show()
            }
        } else if (requestCode == SHARE_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareWallpaper()
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    showPermissionRationale()
                }
                Toast.makeText(
                    this, resources.getString(R.string.permission_required), Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


    /**
     * Must run before initWallpaperList and setClickListeners, because both dereference the
     * lateinit views and the viewPager assigned here.
     */
    fun bindViews() {
        btnSave = findViewById(R.id.btnSave)
        btnSetWallpaper = findViewById(R.id.btnSetWallpaper)
        btnShare = findViewById(R.id.btnShare)
        btnHome = findViewById(R.id.btnHome)
        mainLayout = findViewById(R.id.mainLayout)
        btnBack = findViewById(R.id.btnBack)
        viewPager = findViewById(R.id.viewPagerWallpaperWeek)

    }

    fun setClickListeners() {
        btnSave.setOnClickListener(this)
        btnShare.setOnClickListener(this)
        btnSetWallpaper.setOnClickListener(this)
        btnHome.setOnClickListener(this)
        btnBack.setOnClickListener(this)
    }

    /**
     * Reads the "ARRAYLIST" and "position" extras, prepares the vibrator and progress dialog, then
     * attaches the adapter and page listener. An empty list finishes the activity at once. prefs
     * must already be initialised, because the vibration setting is read here.
     */
    fun initWallpaperList() {
        val bundle = intent.extras
        // A missing bundle or list throws at the !! and is only logged here, so wallpaperList may
        // remain unassigned.
        try {
            wallpaperList = bundle!!.getParcelableArrayList<WallpaperWeekNewModelClass>("ARRAYLIST")!!
            Log.d("POS", "initViewAction-->>: $wallpaperList")
            currentPosition = bundle.getInt("position")
            Log.d("POS", "initViewAction: $currentPosition")
        } catch (e: Exception) {
            Log.d("SDSD", e.message!!)
        }
        if (prefs.isVibrationEnabled) {
            vibrator =
                getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
        // Not cancelable, so the user cannot dismiss it with Back while a wallpaper is being
        // applied; only the apply callbacks close it.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(resources.getString(R.string.dialog_msg_please_wait))
        progressDialog!!.setCancelable(false)
        if (wallpaperList.size > 0) {
            // Both unlock callbacks route to unlockPage. Which dialog appears depends on the coin
            // balance, not on which unlock control the user tapped.
            val listener = object : WallpaperWeekPagerAdapter.PageActionListener {
                    override fun onCoinsUnlock(position: Int) {
                        unlockPage(position)

                    }

                    override fun onAdUnlock(position: Int) {
                        unlockPage(position)
                    }
                }

                adapter = WallpaperWeekPagerAdapter(this@WallpaperOfWeekPagerViewActivity, wallpaperList, listener)
                viewPager!!.adapter = adapter
            viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                // Clearing the cached path forces the next save or share to write a file for the
                // newly shown image, instead of reusing the previous page's file.
                override fun onPageSelected(position: Int) {
                    AppConfig.savedWallpaperPath = null
                    currentPosition = position

                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
            // Clamps an out-of-range starting index, e.g. position 7 with 5 items gives
            // currentPosition 4, the last page.
            if (currentPosition > wallpaperList.size - 1) {
                currentPosition = wallpaperList.size - 1
            }
            viewPager!!.currentItem = currentPosition
        } else {
            finish()
        }
    }

    /**
     * Runs only when the application already holds an interstitial. It drops that ad's callback
     * and reference, clears lastInterstitialTime, asks the application to load again, then
     * installs a callback on the application's ad and shows it. A failure to show calls this
     * method again. Showing clears the application's reference, so the same ad is not reused.
     */
    private fun loadAndShowInterstitial() {
        if (SolidWallpaperApplication.getInstance()!!.interstitialAd != null) {
            SolidWallpaperApplication.getInstance()!!.interstitialAd!!
                .setFullScreenContentCallback(null)
            SolidWallpaperApplication.getInstance()!!.interstitialAd = null
            SolidWallpaperApplication.getInstance()!!.lastInterstitialTime = null
            SolidWallpaperApplication.getInstance()!!.loadInterstitial()

            SolidWallpaperApplication.getInstance()!!.interstitialAd!!.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {

                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        loadAndShowInterstitial()
                    }

                    override fun onAdShowedFullScreenContent() {
                        SolidWallpaperApplication.getInstance()!!.interstitialAd = null
                    }
                }
            SolidWallpaperApplication.getInstance()!!.interstitialAd!!
                .show(this)
        }
    }
    /**
     * Handles downloading of Images
     */

    fun applyLockScreenWallpaper() {
        // Loads the current page's image as a bitmap and sets it on the lock screen only. The
        // third setBitmap argument is allowBackup and the crop hint is null, so the whole bitmap
        // is used. On success it dismisses the progress dialog, vibrates for 200 ms and shows a
        // snackbar. It is also the source of feedback for the "Both" option.
        Glide.with(this).asBitmap()
            .load(wallpaperList[currentPosition].imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    currentBitmap = resource
                    if (currentBitmap != null) {
                        val wallpaperManager =
                            WallpaperManager.getInstance(this@WallpaperOfWeekPagerViewActivity)
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // FLAG_LOCK needs API 24. A failed set or load also dismisses the
                                // progress dialog, and asks to try again.
                                wallpaperManager.setBitmap(currentBitmap, null, true, WallpaperManager.FLAG_LOCK)
                                progressDialog!!.dismiss()
                                if (vibrator != null) {
                                    // VibrationEffect exists from API 26; older devices use the
                                    // deprecated vibrate(long) overload with the same 200 ms
                                    // duration.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator!!.vibrate(
                                            VibrationEffect.createOneShot(
                                                200, VibrationEffect.DEFAULT_AMPLITUDE
                                            )
                                        )
                                    } else {
                                        vibrator!!.vibrate(200)
                                    }
                                }
                                showSnackbar(resources.getString(R.string.toast_wallpaper_set_seccessfully))
                            } else {
                                Toast.makeText(
                                    this@WallpaperOfWeekPagerViewActivity, "Lock Screen Wallpaper Not Supported", Toast.LENGTH_SHORT
                                ).show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            progressDialog!!.dismiss()
                            showSnackbar(resources.getString(R.string.try_again_later))
                        }
                    }
                }

                // Nothing to release: the bitmap is only passed straight to WallpaperManager and
                // kept in currentBitmap.
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    progressDialog!!.dismiss()
                    showSnackbar(resources.getString(R.string.try_again_later))
                }
            })
    }

    // Save Wallpaper ....!!!

    fun saveWallpaper() {
        // Loads the current image and writes it as PNG into AppConfig.wallpaperDirectory, named
        // from the current time in whole seconds. For example, a clock value of 1234567 ms gives
        // "API_1234.png", so two saves within the same second share one name. It then records the
        // path and continues to the set, share or snackbar step, chosen by the pending flags.
        Glide.with(this).asBitmap()
            .load(wallpaperList[currentPosition].imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    currentBitmap = resource
                    if (currentBitmap != null) {
                        val dir = File(AppConfig.wallpaperDirectory)
                        // The result of mkdirs is ignored; it returns false both when the
                        // directory already exists and when creating it fails. The second case
                        // then surfaces as an IOException from FileOutputStream.
                        dir.mkdirs()
                        val fileName = "API_" + System.currentTimeMillis() / 1000 + ".png"
                        val outFile = File(dir, fileName)
                        try {
                            val outStream = FileOutputStream(outFile)
                            // use closes the stream even if compress throws. PNG is lossless, so
                            // the quality value 100 has no effect on the output.
                            outStream.use {
                                currentBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outStream)
                                outStream.flush()
                            }
                            // Setting the path here lets the next save report that the file
                            // already exists, and lets shareWallpaper skip straight to sending the
                            // file.
                            AppConfig.savedWallpaperPath =
                                AppConfig.wallpaperDirectory + "/" + fileName
                            AppConfig.wallpaperSaved = true
                            // pendingSetWallpaper is checked first, so it would win if both flags
                            // were ever set; onClick never sets both at once.
                            if (pendingShare || pendingSetWallpaper) {
                                if (pendingSetWallpaper) {
                                    showSetWallpaperSheet()
                                } else {
                                    shareWallpaper()
                                }
                            } else {
                                showSnackbar(resources.getString(R.string.wallpaper_saved))
                            }
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                        }
                        // Announces the file to the media scanner so that gallery apps see it.
                        // This broadcast is sent even when the write above failed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            val contentUri: Uri = Uri.fromFile(outFile)
                            scanIntent.data = contentUri
                            sendBroadcast(scanIntent)
                        } else {
                            sendBroadcast(
                                Intent(
                                    Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory())
                                )
                            )
                        }
                    }
                }

                // Empty because the bitmap is not held by any view that would need clearing.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Loads the current image and sets it as the home-screen wallpaper, using FLAG_SYSTEM from API
     * 24 and the single-argument setBitmap below that. When lockScreen is true, the caller follows
     * with applyLockScreenWallpaper, which dismisses the dialog and gives the feedback, so this
     * method stays silent after success.
     */
    fun applyWallpaper(lockScreen: Boolean) {
        Glide.with(this)
            .asBitmap()
            .load(wallpaperList[currentPosition].imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    currentBitmap = resource
                    if (currentBitmap != null) {
                        val wallpaperManager =
                            WallpaperManager.getInstance(applicationContext)
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                wallpaperManager.setBitmap(currentBitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                            } else {
                                wallpaperManager.setBitmap(currentBitmap)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            progressDialog!!.dismiss()
                            showSnackbar(resources.getString(R.string.try_again_later))
                            return
                        }
                        if (!lockScreen) {
                            progressDialog!!.dismiss()
                            if (vibrator != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    vibrator!!.vibrate(
                                        VibrationEffect.createOneShot(
                                            200, VibrationEffect.DEFAULT_AMPLITUDE
                                        )
                                    )
                                } else {
                                    vibrator!!.vibrate(200)
                                }
                            }
                            showSnackbar(resources.getString(R.string.toast_wallpaper_set_seccessfully))
                        }
                    } else {
                        showSnackbar(resources.getString(R.string.try_again_later))
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    progressDialog!!.dismiss()
                    showSnackbar(resources.getString(R.string.try_again_later))
                }
            })
    }


    /**
     * Share and Permissions ========================================================================================
     */

    fun showPermissionRationale() {
        // Inflates the permission dialog against the content root only for its layout parameters
        // (attachToRoot is false); AlertDialog then owns the view.
        val viewGroup =
            findViewById<ViewGroup>(android.R.id.content)
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.permission_dialog, viewGroup, false)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        val btnCancel =
            dialogView.findViewById<Button>(R.id.btnCancel)
        btnCancel.setOnClickListener { alertDialog.dismiss() }
        val btnOk = dialogView.findViewById<Button>(R.id.btnOk)
        // OK sends the user to this app's system settings page, the only place where a permission
        // denied with "don't ask again" can still be granted.
        btnOk.setOnClickListener {
            openAppSettings(this@WallpaperOfWeekPagerViewActivity)
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Works in two stages. With no saved file, it makes sure write access exists and calls
     * saveWallpaper. With pendingShare set, saveWallpaper calls back here once the file exists,
     * and that second pass takes the else branch and sends the file. Without the permission, the
     * request result re-enters this method.
     */
    fun shareWallpaper() {
        if (AppConfig.savedWallpaperPath == null) {
            if (ContextCompat.checkSelfPermission(
                    applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), SHARE_REQUEST_CODE
                )
            } else {
                storagePermissionGranted = true
            }
            if (storagePermissionGranted) {
                saveWallpaper()
            }
        } else {
            val wallpaperFile =
                File(AppConfig.savedWallpaperPath!!)
            // FileProvider turns the file path into a content URI that other apps can read. The
            // authority must match the provider declared in the manifest, and the file must lie
            // under one of its configured paths; otherwise getUriForFile throws
            // IllegalArgumentException.
            val photoURI: Uri? = FileProvider.getUriForFile(
                this,
                "com.lorratec.color.wallpaper.hd.image.background.provider",
                wallpaperFile
            )
            if (photoURI != null) {
                // The share intent carries the PNG as EXTRA_STREAM, plus a text extra with the
                // app's store listing.
                val share = Intent(Intent.ACTION_SEND)
                share.type = "image/png"
                share.putExtra(Intent.EXTRA_STREAM, photoURI)
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.lorratec.color.wallpaper.hd.image.background"
                )
                // Request code 100 is not handled: onActivityResult only forwards to super, so the
                // chooser's outcome is ignored.
                startActivityForResult(
                    Intent.createChooser(
                        share, resources.getString(R.string.share_wallpaper)
                    ), 100
                )
            }
        }
    }

    /**
     * Handles Popups ========================================================================================
     */

    fun showRewardedAd(
        position: Int,
        wallpaper: WallpaperWeekNewModelClass?,
        loadedAd: RewardedAd?
    ) {
        // A null ad gets an error snackbar and no unlock. Otherwise the callback is installed
        // before show, so that dismissal, a failed show and a successful show each clear
        // RewardedAdManager's callbacks and ask it for the next ad.
        if (loadedAd != null) {
            loadedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    RewardedAdManager.getInstance()
                    RewardedAdManager.loadCallback = null
                    RewardedAdManager.rewardCallback = null
                    try {
                        if (SolidWallpaperApplication.getInstance() != null) RewardedAdManager.getInstance()!!
                            .loadRewardedAd(this@WallpaperOfWeekPagerViewActivity)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    RewardedAdManager.getInstance()
                    showSnackbar(resources.getString(R.string.try_again_later))
                    Log.e(TAG, "onAdFailedToShowFullScreenContent: gvbadshybv dfcdsfcsdf")
                    RewardedAdManager.loadCallback = null
                    RewardedAdManager.rewardCallback = null
                    try {
                        if (SolidWallpaperApplication.getInstance() != null) RewardedAdManager.getInstance()!!
                            .loadRewardedAd(this@WallpaperOfWeekPagerViewActivity)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    RewardedAdManager.loadCallback = null
                    RewardedAdManager.rewardCallback = null
                    try {
                        if (SolidWallpaperApplication.getInstance() != null) RewardedAdManager.getInstance()!!
                            .loadRewardedAd(this@WallpaperOfWeekPagerViewActivity)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                }
            }

            // The lambda is the reward listener and runs only when the user earns the reward. It
            // unlocks the wallpaper through WallpaperUnlocker, clears isLocked on the shared list
            // item, raises AppConfig.isUnlockedRecently and refreshes the pager so that the page
            // shows as unlocked.
            loadedAd.show(this
            ) { _ ->
                val unlocker = WallpaperUnlocker(this@WallpaperOfWeekPagerViewActivity)
                unlocker.unlockWallpaper(wallpaper!!.imageUrl!!)
                wallpaper.isLocked = false
                AppConfig.isUnlockedRecently = true
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
                RewardedAdManager.getInstance()
                try {
                    if (SolidWallpaperApplication.getInstance() != null) RewardedAdManager.getInstance()!!
                        .loadRewardedAd(this@WallpaperOfWeekPagerViewActivity)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                Log.d("LIVE_WALLPAPER", "User earned the reward.")
            }
        } else {
            showSnackbar(resources.getString(R.string.something_went_wrong))
        }
    }

    /**
     * Shown by unlockPage when the balance is below the page's coin cost. Confirm opens
     * CoinPurchaseActivity. Cancel with watchClicked tries a rewarded ad instead, while a plain
     * cancel only closes the dialog.
     */
    fun showCoinDialog(wallpaper: WallpaperWeekNewModelClass?) {
        coinDialog = YouNeedCoinDialogFragment(object : YouNeedCoinDialogFragment.CoinDialogListener {
            override fun onConfirm(dialog: YouNeedCoinDialogFragment, okClicked: Boolean) {
                EventTracker.track("coin")
                startActivity(
                    Intent(
                        this@WallpaperOfWeekPagerViewActivity, CoinPurchaseActivity::class.java
                    )
                )
                dialog.dismiss()
            }

            override fun onCancel(dialog: YouNeedCoinDialogFragment, watchClicked: Boolean) {
                dialog.dismiss()
                if (watchClicked) {
                    // The ad path stops early with a snackbar when there is no connection, or when
                    // the manager exists but holds no loaded ad.
                    if (!NetworkHelper.isConnected(this@WallpaperOfWeekPagerViewActivity)) {
                        showSnackbar(resources.getString(R.string.check_internet_connection))
                        return
                    }
                    if (RewardedAdManager.getInstance() != null) {
                        if (RewardedAdManager.getInstance()!!.loadedAd == null) {
                            showSnackbar(resources.getString(R.string.try_again_later))
                            return
                        }
                    }

                    // The return value of loadRewardedAd is tested and then requested a second
                    // time; the second result is the one shown. If the manager instance is null,
                    // the flow ends in the toast below.
                    if (RewardedAdManager.getInstance() != null) {
                        if (RewardedAdManager.getInstance()!!
                                .loadRewardedAd(this@WallpaperOfWeekPagerViewActivity) != null
                        ) {
                            val loadedAd = RewardedAdManager.getInstance()!!
                                .loadRewardedAd(this@WallpaperOfWeekPagerViewActivity)
                            if (loadedAd != null) {
                                showRewardedAd(currentPosition, wallpaper, loadedAd)
                                return
                            }
                            showSnackbar(resources.getString(R.string.try_again_later))
                            return
                        }
                    }
                    Toast.makeText(
                        this@WallpaperOfWeekPagerViewActivity,
                        resources.getString(R.string.try_again_later), Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }, wallpaper!!.coinCost)
        coinDialog!!.show(supportFragmentManager, "dialog")
    }

    /**
     * Shown when the balance covers the cost. Confirm spends coins immediately, and cancel with
     * watchClicked runs the same rewarded-ad path as showCoinDialog.
     */
    fun showWatchAdDialog(wallpaper: WallpaperWeekNewModelClass?) {
        val watchAdDialog = WatchAdDialogFragment(object : WatchAdDialogFragment.WatchAdListener {
            override fun onConfirm(dialog: WatchAdDialogFragment, okClicked: Boolean) {
                // The balance defaults to 100 when "wallet_coins" has never been stored. Example:
                // with balance 100 and cost 30, the value 70 is written back before the wallpaper
                // is unlocked.
                val currentCoin = PrefsUtil.getInt(
                    this@WallpaperOfWeekPagerViewActivity, "wallet_coins", 100
                )
                PrefsUtil.putInt(
                    this@WallpaperOfWeekPagerViewActivity, "wallet_coins",
                    currentCoin - wallpaper!!.coinCost
                )
                val unlocker = WallpaperUnlocker(this@WallpaperOfWeekPagerViewActivity)
                // WallpaperUnlocker is keyed by imageUrl. Clearing isLocked on the list item
                // changes the same object the adapter holds, so notifyDataSetChanged redraws it
                // unlocked.
                unlocker.unlockWallpaper(wallpaper.imageUrl!!)
                wallpaper.isLocked = false
                AppConfig.isUnlockedRecently = true
                if (adapter != null) {
                    Log.d("14-10-2021", "onPositive: $adapter")
                    Log.e("TAG", "onPositive: " + wallpaper.isLocked)
                    adapter!!.notifyDataSetChanged()
                }
                dialog.dismiss()
                return
            }

            override fun onCancel(dialog: WatchAdDialogFragment, watchClicked: Boolean) {
                dialog.dismiss()
                if (watchClicked) {
                    if (!NetworkHelper.isConnected(this@WallpaperOfWeekPagerViewActivity)) {
                        showSnackbar(resources.getString(R.string.check_internet_connection))
                        return
                    }
                    if (RewardedAdManager.getInstance() != null) {
                        if (RewardedAdManager.getInstance()!!.loadedAd == null) {
                            showSnackbar(resources.getString(R.string.try_again_later))
                            return
                        }
                    }

                    if (RewardedAdManager.getInstance() != null) {
                        if (RewardedAdManager.getInstance()!!
                                .loadRewardedAd(this@WallpaperOfWeekPagerViewActivity) != null
                        ) {
                            val loadedAd = RewardedAdManager.getInstance()!!
                                .loadRewardedAd(this@WallpaperOfWeekPagerViewActivity)

                            if (loadedAd != null) {
                                showRewardedAd(currentPosition, wallpaper, loadedAd)
                                return
                            }
                            showSnackbar(resources.getString(R.string.try_again_later))
                            return
                        }
                    }
                    Toast.makeText(
                        this@WallpaperOfWeekPagerViewActivity,
                        resources.getString(R.string.try_again_later), Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
        }, wallpaper!!.coinCost.toString())
        watchAdDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Chooses a dialog by comparing the stored coin balance with the page's cost, using the same
     * default of 100. Example: cost 120 on a fresh install gives 100 < 120 and the buy-coins
     * dialog, while cost 50 gives the spend-coins dialog.
     */
    private fun unlockPage(position: Int) {
        val wallpaper =
            wallpaperList[position]
        val currentCoin = PrefsUtil.getInt(
            this, "wallet_coins", 100
        )
        if (currentCoin >= wallpaper.coinCost) {
            showWatchAdDialog(wallpaper)

        } else {
            showCoinDialog(wallpaper)
        }
    }

    /**
     * Disables the set button while the sheet is open, and re-enables it on dismiss or 3 seconds
     * after an option is picked, so repeated taps cannot stack sheets. Below API 24 only the home
     * option remains, since lock-screen setting needs FLAG_LOCK.
     */
    fun showSetWallpaperSheet() {
        btnSetWallpaper.isEnabled = false
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)

        val sheetView =
            layoutInflater.inflate(R.layout.dialog_setwallpaper, null)
        dialog.setContentView(sheetView)
        dialog.show()
        dialog.setOnDismissListener { btnSetWallpaper.isEnabled = true
        }
        val btnHomeScreen = sheetView.findViewById<LinearLayout>(R.id.btnHomeScreen)
        val btnBoth = sheetView.findViewById<LinearLayout>(R.id.btnBoth)
        val btnLockScreen = sheetView.findViewById<LinearLayout>(R.id.btnLockScreen)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            btnBoth.visibility = View.GONE
            btnLockScreen.visibility = View.GONE
        }
        // Each option counts its use in prefs, shows the progress dialog and, after 3 s, resets
        // the ad counters once its count reaches 3. Home and Both share bothScreensCount.
        btnLockScreen.setOnClickListener {
            dialog.dismiss()
            prefs.lockScreenCount = prefs.lockScreenCount + 1
            progressDialog!!.show()
            Handler().postDelayed({
                btnSetWallpaper.isEnabled = true
                if (prefs.lockScreenCount >= 3) {
                    prefs.resetAdCounters()
                }
            }, 3000)
            // A stored wallpaperId of -1 skips this step. Otherwise the id is appended to the
            // digits "2121" and parsed, e.g. id 7 gives event 21217.
            if (prefs.wallpaperId != -1) {
                AdHelper(this@WallpaperOfWeekPagerViewActivity).preloadAd()
                EventReceiver.EventSender.sendEvent(
                    ("2121" + prefs.wallpaperId).toInt(), this@WallpaperOfWeekPagerViewActivity, EventReceiver::class.java
                )
            }
            // The apply step is posted 400 ms later on the main looper, after the sheet has been
            // dismissed and the progress dialog shown.
            Handler(Looper.getMainLooper()).postDelayed({ applyLockScreenWallpaper() }, 400)

        }
        btnHomeScreen.setOnClickListener {
            dialog.dismiss()
            prefs.bothScreensCount = prefs.bothScreensCount + 1
            progressDialog!!.show()
            Handler().postDelayed({
                btnSetWallpaper.isEnabled = true
                if (prefs.bothScreensCount >= 3) {
                    prefs.resetAdCounters()
                }
            }, 3000)
            if (prefs.wallpaperId != -1) {
                AdHelper(this@WallpaperOfWeekPagerViewActivity).preloadAd()
                EventReceiver.EventSender.sendEvent(
                    ("2121" + prefs.wallpaperId).toInt(), this@WallpaperOfWeekPagerViewActivity, EventReceiver::class.java
                )
            }
            // The no-argument Handler binds to the current thread's looper, which is the main
            // thread inside this click listener.
            Handler().postDelayed({ applyWallpaper(false) }, 400)

        }
        btnBoth.setOnClickListener {
            dialog.dismiss()
            prefs.bothScreensCount = prefs.bothScreensCount + 1
            progressDialog!!.show()
            Handler().postDelayed({
                btnSetWallpaper.isEnabled = true
                if (prefs.bothScreensCount >= 3) {
                    prefs.resetAdCounters()
                }
            }, 3000)
            if (prefs.wallpaperId != -1) {
                AdHelper(this@WallpaperOfWeekPagerViewActivity).preloadAd()
                EventReceiver.EventSender.sendEvent(
                    ("2121" + prefs.wallpaperId).toInt(), this@WallpaperOfWeekPagerViewActivity, EventReceiver::class.java
                )
            }
            // Both targets start separate Glide loads. applyWallpaper(true) sets the home screen
            // quietly, and applyLockScreenWallpaper sets the lock screen and gives the single
            // success feedback.
            Handler().postDelayed({
                applyWallpaper(true)
                applyLockScreenWallpaper()
            }, 400)
        }
    }

    /**
     * Confirms before writing. onClick has cleared both pending flags before this sheet opens, so
     * saveWallpaper ends with the "saved" snackbar.
     */
    fun showSaveSheet() {
        bottomSheet =
            BottomSheetFragment(
                resources.getString(R.string.save),
                resources.getString(
                    R.string.do_you_want_to_save
                ),
                resources.getString(R.string.save),
                resources.getString(R.string.cancel),
                R.drawable.ic_save_dialog, object : BottomSheetFragment.BottomSheetListener {
                    override fun onPrimaryClick(fragment: BottomSheetFragment?) {
                        fragment!!.dismiss()
                        saveWallpaper()
                    }

                    override fun onSecondaryClick(fragment: BottomSheetFragment?) {
                        fragment!!.dismiss()
                    }
                })
        bottomSheet!!.show(supportFragmentManager, "dialog")
    }

    /**
     * Builds a white, full-width snackbar anchored to the bottom. The cast to
     * CoordinatorLayout.LayoutParams holds only when Snackbar attaches to a CoordinatorLayout, so
     * mainContainer must be or sit inside one.
     */
    fun showSnackbar(msg: String) {
        val snackbar = Snackbar.make(
            findViewById(R.id.mainContainer),
            msg,
            Snackbar.LENGTH_SHORT
        )
        val snackView: View = snackbar.view
        val params =
            snackView.layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.BOTTOM
        params.width = CoordinatorLayout.LayoutParams.MATCH_PARENT
        snackView.layoutParams = params
        snackView.setBackgroundColor(Color.WHITE)
        // snackbar_text is the Material library's id for the message view, recoloured here to stay
        // readable on the white background.
        val mainTextView =
            snackView.findViewById<TextView>(R.id.snackbar_text)
        mainTextView.setTextColor(resources.getColor(R.color.text_colour_new))
        snackbar.show()
    }

    /**
     * Opens this package's app-details settings page. NO_HISTORY and EXCLUDE_FROM_RECENTS keep the
     * settings screen from lingering in the back stack or recents once the user leaves it.
     */
    fun openAppSettings(activity: Activity?) {
        if (activity == null) {
            return
        }
        val intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + activity.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }


    /**
     * On Create & Activity RElated Methods===========================================================================
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Finishes directly, without a confirmation or an ad.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The save, set and share branches each refuse a locked page first, then reset the pending
     * flags for their own flow before checking permissions. Home opens HomeActivity and finishes
     * this screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnBack -> onBackPressed()
            R.id.btnHome -> {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }

            R.id.btnSave -> {
                if (wallpaperList[currentPosition].isLocked) {
                    showSnackbar(resources.getString(R.string.first_unlock_it))
                } else {
                    pendingSetWallpaper = false
                    pendingShare = false
                    // If write access is missing, the request result callback continues the save,
                    // so nothing more happens here until the user answers.
                    if (ContextCompat.checkSelfPermission(
                            applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_STORAGE_REQUEST_CODE
                        )
                    } else {
                        storagePermissionGranted = true
                    }
                    if (storagePermissionGranted) {
                        if (AppConfig.savedWallpaperPath == null) {
                            showSaveSheet()
                        } else showSnackbar(resources.getString(R.string.wallpaper_already_exist))
                    }
                }
            }

            R.id.btnSetWallpaper -> if (wallpaperList[currentPosition].isLocked) {
                showSnackbar(resources.getString(R.string.first_unlock_it))
            } else {
                // pendingSetWallpaper matters only if saveWallpaper later runs on this page, in
                // which case it opens the set sheet instead of the "saved" snackbar.
                pendingSetWallpaper = true
                pendingShare = false
                if (ContextCompat.checkSelfPermission(
                        applicationContext, Manifest.permission.SET_WALLPAPER
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(Manifest.permission.SET_WALLPAPER), SET_WALLPAPER_REQUEST_CODE
                    )
                } else {
                    wallpaperPermissionGranted = true
                }
                if (wallpaperPermissionGranted) {
                    // In "Fit" scale mode (case-insensitive), one manufacturer gets the normal
                    // sheet. Other devices get the live-wallpaper route: the full bitmap is stored
                    // in AppConfig.fullSizeBitmap, then the system picker opens preset to
                    // CustomNewWallpaper. The catch covers only the synchronous setup of the Glide
                    // request.
                    if (prefs.scaleMode.equals("Fit", ignoreCase = true)) {
                        try {
                            Log.d(TAG, "onClick: " + Build.MANUFACTURER)
                            if (Build.MANUFACTURER.equals(
                                    "samsung", ignoreCase = true
                                )
                            ) {
                                showSetWallpaperSheet()
                            } else {
                                Glide.with(this@WallpaperOfWeekPagerViewActivity)
                                    .asBitmap()
                                    .load(wallpaperList[currentPosition].imageUrl)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap, transition: Transition<in Bitmap>?
                                        ) {
                                            AppConfig.fullSizeBitmap = resource
                                            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                                            intent.putExtra(
                                                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(
                                                    this@WallpaperOfWeekPagerViewActivity, CustomNewWallpaper::class.java
                                                )
                                            )
                                            startActivity(intent)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                    })
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.d(TAG, "onClick1111: " + e.message)
                            showSnackbar(resources.getString(R.string.live_wallpaper_not_supported))
                        }
                    } else {
                        showSetWallpaperSheet()
                    }
                }
            }

            // Marks the share as pending, so that a save triggered inside shareWallpaper continues
            // to sharing.
            R.id.btnShare -> if (wallpaperList[currentPosition].isLocked) {
                showSnackbar(resources.getString(R.string.first_unlock_it))
            } else {
                pendingShare = true
                pendingSetWallpaper = false
                shareWallpaper()
            }
        }
    }

    /**
     * Without both read and write storage access, the user is sent to MainStartActivity and this
     * activity finishes before prefs or views are touched. Otherwise the cached path from any
     * earlier screen is cleared, ads are prepared for non-subscribers, and setup runs in
     * dependency order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_of_week_pager_view)

        System.gc()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            startActivity(
                Intent(
                    this, MainStartActivity::class.java
                )
            )
            finish()
        } else {
            AppConfig.savedWallpaperPath = null
            prefs =
                WallpaperPrefs(
                    this
                )
            // Only users without the "subscribed" flag get an interstitial attempt and a
            // rewarded-ad preload.
            if (!PrefsUtil.getBoolean(this, "subscribed", false)) {
                loadAndShowInterstitial()
                RewardedAdManager.getInstance()
                try {
                    if (SolidWallpaperApplication.getInstance() != null) RewardedAdManager.getInstance()!!
                        .loadRewardedAd(this)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            bindViews()
            initWallpaperList()
            setClickListeners()
        }

    }


    /**
     * Dialogs are dismissed when the activity leaves the foreground. The catches absorb the
     * NullPointerException from !! when a dialog was never created, and any failure from
     * dismissing a fragment that is not attached.
     */
    override fun onPause() {
        super.onPause()
        try {
            coinDialog!!.dismiss()
        } catch (ignored: Exception) {
        }
        try {
            bottomSheet!!.dismiss()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Re-checks storage access on return from the background, since the user may have revoked it
     * in settings meanwhile.
     */
    override fun onRestart() {
        super.onRestart()
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            startActivity(
                Intent(
                    this, MainStartActivity::class.java
                )
            )
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // A global finish request is honoured once and then cleared, so later resumes of other
        // screens do not finish them too.
        if (AppConfig.shouldFinishOnResume) {
            finish()
            AppConfig.shouldFinishOnResume = false
        }
        SolidWallpaperApplication.ActivityTracker.track(this)
    }
}
