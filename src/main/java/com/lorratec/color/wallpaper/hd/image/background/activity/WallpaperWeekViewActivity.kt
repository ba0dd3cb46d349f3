/*
 * Shows one wallpaper image, whose path arrives in the launching intent as "imagepath", and lets
 * the user save it as a PNG, share it, or apply it to the home screen, lock screen or both.
 * onCreate gates on storage permissions, may show an interstitial, binds the views, starts the
 * Glide load and then wires every button to onClick. Each button runs a runtime-permission check
 * first, and onRequestPermissionsResult resumes the same action by request code. Save and Share
 * meet in saveWallpaperToFile, which records AppConfig.savedWallpaperPath and then continues to
 * the set sheet or to sharing, as the shareRequested and setWallpaperRequested flags direct.
 * Picking a target in the set sheet shows progressDialog, applies the bitmap after 400 ms, and
 * 3000 ms after the pick re-enables the set button and checks the ad counters.
 */
package com.lorratec.color.wallpaper.hd.image.background.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.FileProvider
import com.auto.wallpaper.live.background.changer.editor.receiver.EventReceiver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.lorratec.color.wallpaper.hd.image.background.R
import com.lorratec.color.wallpaper.hd.image.background.SolidWallpaperApplication
import com.lorratec.color.wallpaper.hd.image.background.custom.BottomSheetFragment
import com.lorratec.color.wallpaper.hd.image.background.live_wallpaper.CustomNewWallpaper
import app.resource.ids.config.AppConfig
import app.resource.ids.prefs.PrefsUtil
import app.resource.ids.prefs.WallpaperPrefs
import app.resource.ids.helper.AdHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * One onClick serves all five buttons by switching on view id, since the activity registers itself
 * as the listener for each of them.
 */
class WallpaperWeekViewActivity : AppCompatActivity(), View.OnClickListener {

    var mainImage: ImageView? = null
    var shareButton: ImageView? = null
    var saveButton: ImageView? = null
    var homeButton: ImageView? = null
    var backButton: ImageView? = null
    var setWallpaperButton: TextView? = null
    /**
     * Filled only when Glide delivers the image. Every set path shows the try-again snackbar while
     * it is null, and saving then does nothing.
     */
    var wallpaperBitmap: Bitmap? = null
    /**
     * Set to true whenever a storage check passes and never set back to false in this class, so
     * onClick and shareWallpaper also read any value left by an earlier pass.
     */
    var storagePermissionGranted: Boolean = false
    var wallpaperPermissionGranted: Boolean = false
    /**
     * Together with setWallpaperRequested, this tells saveWallpaperToFile what to do after a
     * successful write. Share sets only this one, Set sets only the other, and Save clears both.
     */
    var shareRequested: Boolean = false
    var mainLayout: LinearLayout? = null
    /**
     * Built in loadImage. The set methods dismiss it with !!, so loadImage must have run before
     * any of them.
     */
    var progressDialog: ProgressDialog? = null
    var wallpaperSettings: WallpaperPrefs? = null
    var setWallpaperRequested: Boolean = false
    /**
     * Stays null unless vibration is enabled in WallpaperPrefs, and a null value skips the haptic
     * pulse after a wallpaper is set.
     */
    var vibrator: Vibrator? = null
    var progressBar: ProgressBar? = null
    /**
     * Holds the latest save sheet so that onPause can dismiss it.
     */
    var bottomSheet: BottomSheetFragment? = null

    companion object {
        /**
         * Separate codes let onRequestPermissionsResult tell Save (101), Set (235) and Share (452)
         * apart and resume the matching action.
         */
        const val REQUEST_STORAGE: Int = 101
        const val REQUEST_WALLPAPER: Int = 235
        const val REQUEST_SHARE: Int = 452
    }

    /**
     * The order matters: bindViews must run before loadImage, which uses progressBar and
     * mainImage, and before setClickListeners, which dereferences every button with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_week_view)
        System.gc()
        // If either storage permission is missing, the user goes to MainStartActivity and this
        // screen closes. The return stops onCreate, so no views are bound and no image is loaded.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            startActivity(Intent(this, MainStartActivity::class.java))
            finish()
            return
        }
        // savedWallpaperPath is shared through AppConfig. Clearing it here means each opening of this
        // screen starts as "not yet saved", so Save is offered again and Share saves a fresh copy
        // first.
        AppConfig.savedWallpaperPath = null
        this.wallpaperSettings = WallpaperPrefs(this)
        // The interstitial is tried only when the "subscribed" flag is false, and a missing flag
        // counts as false.
        if (!PrefsUtil.getBoolean(this, "subscribed", false)) {
            loadInterstitialAd()
        }
        bindViews()
        loadImage()
        setClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen comes to the foreground, the app-open ad manager may show an ad if
        // it has one ready.
        SolidWallpaperApplication.appOpenManager.showAdIfAvailable(this)
    }

    override fun onRestart() {
        super.onRestart()
        // Repeats the onCreate permission gate when the user comes back from another activity, so
        // a permission revoked meanwhile closes this screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            startActivity(Intent(this, MainStartActivity::class.java))
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Any exception from dismissing the sheet is swallowed so that pausing goes on.
        try {
            bottomSheet?.dismiss()
        } catch (ex: Exception) {
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_STORAGE) {
            // Only grantResults[0] is read, because each request asks for a single permission. An
            // empty result, as from an interrupted request, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (AppConfig.savedWallpaperPath == null) {
                    showSaveDialog()
                } else {
                    showSnackbar(resources.getString(R.string.wallpaper_already_exist))
                }
            } else {
                // After a denial, a false rationale flag is taken to mean the system will not ask
                // again, so a dialog leading to app settings opens. The toast shows in both cases.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog()
                }
                Toast.makeText(this, resources.getString(R.string.permission_required), Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == REQUEST_WALLPAPER) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant opens the apply sheet directly, without the Fit live-wallpaper branch
                // that onClick checks first.
                showSetWallpaperDialog()
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SET_WALLPAPER)) {
                    showPermissionDialog()
                }
                Toast.makeText(this, resources.getString(R.string.permission_required), Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == REQUEST_SHARE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // shareWallpaper runs again. With savedWallpaperPath still null it now saves
                // first, and shareRequested brings it back to sharing afterwards.
                shareWallpaper()
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog()
                }
                Toast.makeText(this, resources.getString(R.string.permission_required), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Only passes the result up. The share chooser's request code 100 gets no handling here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnBack -> onBackPressed()
            R.id.btnHome -> {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
            R.id.btnSave -> {
                // Clearing both flags makes saveWallpaperToFile end with the "saved" snackbar
                // instead of going on to set or share.
                this.setWallpaperRequested = false
                this.shareRequested = false
                // When permission is missing, the request goes out and onRequestPermissionsResult
                // continues the save. If storagePermissionGranted is still true from an earlier
                // pass, the block below also runs right away.
                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE)
                } else {
                    this.storagePermissionGranted = true
                }
                if (this.storagePermissionGranted) {
                    // A non-null path means this visit has already saved a file, so only a
                    // snackbar shows.
                    if (AppConfig.savedWallpaperPath == null) {
                        showSaveDialog()
                    } else {
                        showSnackbar(resources.getString(R.string.wallpaper_already_exist))
                    }
                }
            }
            R.id.btnSetWallpaper -> {
                this.setWallpaperRequested = true
                this.shareRequested = false
                // Same pattern as Save: the request goes out if needed, and the REQUEST_WALLPAPER
                // branch opens the sheet on grant.
                if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.SET_WALLPAPER) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.SET_WALLPAPER), REQUEST_WALLPAPER)
                } else {
                    this.wallpaperPermissionGranted = true
                }
                if (this.wallpaperPermissionGranted) {
                    // The "Fit" style is applied through the live wallpaper service
                    if (wallpaperSettings!!.scaleMode.equals("Fit", ignoreCase = true)) {
                        // For "Fit", the visible layout is captured into
                        // AppConfig.fullSizeBitmap, and the system live-wallpaper picker is
                        // opened for CustomNewWallpaper. Any failure, including a device without
                        // live wallpapers, ends in a snackbar and not the apply sheet.
                        try {
                            // The size comes from mainLayout. Before the layout has been measured,
                            // width or height is 0 and Bitmap.createBitmap throws
                            // IllegalArgumentException, which the catch below turns into the
                            // snackbar.
                            AppConfig.fullSizeBitmap = captureWallpaperBitmap()
                            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(this, CustomNewWallpaper::class.java))
                            startActivity(intent)
                            // Returning here keeps the apply sheet from also opening after the
                            // live-wallpaper picker starts.
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showSnackbar(resources.getString(R.string.live_wallpaper_not_supported))
                            return
                        }
                    }
                    // Any scale mode other than "Fit", compared without case, goes to the
                    // home/lock/both sheet.
                    showSetWallpaperDialog()
                }
            }
            R.id.btnShare -> {
                // Setting shareRequested means a save triggered inside shareWallpaper leads back
                // into sharing once the file exists.
                this.shareRequested = true
                this.setWallpaperRequested = false
                shareWallpaper()
            }
        }
    }

    /**
     * Depends on bindViews having filled every button field, since each one is dereferenced with
     * !!.
     */
    fun setClickListeners() {
        saveButton!!.setOnClickListener(this)
        shareButton!!.setOnClickListener(this)
        setWallpaperButton!!.setOnClickListener(this)
        homeButton!!.setOnClickListener(this)
        backButton!!.setOnClickListener(this)
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * The bitmap always takes mainLayout's size, even when only mainImage is drawn. A 1080×1920
     * layout, for example, gives 1080·1920·4 bytes ≈ 8.3 MB in ARGB_8888.
     */
    fun captureWallpaperBitmap(): Bitmap {
        val width = mainLayout!!.width
        val height = mainLayout!!.height
        val config = Bitmap.Config.ARGB_8888
        val bitmap = Bitmap.createBitmap(width, height, config)
        val canvas = Canvas(bitmap)
        // AppConfig.useMainLayout picks whether the whole layout or only the image view is painted
        // into the capture.
        if (AppConfig.useMainLayout) {
            mainLayout!!.draw(canvas)
        } else {
            mainImage!!.draw(canvas)
        }
        return bitmap
    }

    fun loadImage() {
        if (wallpaperSettings!!.isVibrationEnabled) {
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
        // The dialog is only prepared here. The apply handlers show it and the set methods dismiss
        // it.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(resources.getString(R.string.dialog_msg_please_wait))
        progressDialog!!.setCancelable(false)
        System.gc()
        progressBar!!.visibility = View.VISIBLE
        // The launching intent must carry extras, or !! throws. Glide loads into a CustomTarget so
        // the decoded bitmap can be kept in wallpaperBitmap as well as shown.
        val imagePath = intent.extras!!.getString("imagepath")
        Glide.with(this)
            .asBitmap().load(imagePath)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    // From here on, save, share and set can use the image. Until then they see a
                    // null bitmap.
                    wallpaperBitmap = bitmap
                    mainImage!!.setImageBitmap(bitmap)
                    progressBar!!.visibility = View.GONE
                }

                override fun onLoadCleared(drawable: Drawable?) {
                    // Hides the spinner when Glide releases the target, for example when the
                    // activity is destroyed.
                    progressBar!!.visibility = View.GONE
                }
            })
    }

    /**
     * findViewById infers each view type from the field it is assigned to, so the layout ids must
     * point to views of those types.
     */
    fun bindViews() {
        mainImage = findViewById(R.id.mainImg)
        saveButton = findViewById(R.id.btnSave)
        setWallpaperButton = findViewById(R.id.btnSetWallpaper)
        shareButton = findViewById(R.id.btnShare)
        homeButton = findViewById(R.id.btnHome)
        mainLayout = findViewById(R.id.mainLayout)
        backButton = findViewById(R.id.btnBack)
        progressBar = findViewById(R.id.progressContent)
    }

    /**
     * Acts only when the application already holds an interstitial. It drops that ad's callback
     * and reference, asks the application to load again, then attaches a new callback and shows
     * the ad. The !! on the next lines requires interstitialAd to be non-null once
     * loadInterstitial returns.
     */
    fun loadInterstitialAd() {
        if (SolidWallpaperApplication.getInstance()!!.interstitialAd != null) {
            SolidWallpaperApplication.getInstance()!!.interstitialAd!!.fullScreenContentCallback = null
            SolidWallpaperApplication.getInstance()!!.interstitialAd = null
            SolidWallpaperApplication.getInstance()!!.adListener = null
            SolidWallpaperApplication.getInstance()!!.loadInterstitial()
            SolidWallpaperApplication.getInstance()!!.interstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    // If the ad cannot be shown, the whole clear-reload-show sequence runs again.
                    loadInterstitialAd()
                }

                override fun onAdShowedFullScreenContent() {
                }

                override fun onAdDismissedFullScreenContent() {
                    // Clearing the reference makes later calls to loadInterstitialAd do nothing
                    // until the application holds another ad.
                    SolidWallpaperApplication.getInstance()!!.interstitialAd = null
                }
            }
            SolidWallpaperApplication.getInstance()!!.interstitialAd!!.show(this)
        }
    }

    /**
     * Lock-screen targeting needs WallpaperManager's flag API from Android N onwards. Older
     * versions only get a toast from this method.
     */
    fun setLockScreenWallpaper() {
        if (wallpaperBitmap != null) {
            val wallpaperManager = WallpaperManager.getInstance(this)
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // A null crop hint uses the whole bitmap, true allows backup, and FLAG_LOCK
                    // sets only the lock screen.
                    wallpaperManager.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_LOCK)
                    progressDialog!!.dismiss()
                    if (vibrator != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // A 200 ms pulse, using VibrationEffect on O and newer and the older
                            // long-based overload below that.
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
                    Toast.makeText(this, "Lock Screen Wallpaper Not Supported", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                progressDialog!!.dismiss()
                showSnackbar(resources.getString(R.string.try_again_later))
            }
        } else {
            progressDialog!!.dismiss()
            showSnackbar(resources.getString(R.string.try_again_later))
        }
    }

    fun saveWallpaperToFile() {
        // With no bitmap loaded, nothing happens and no feedback is given.
        if (wallpaperBitmap != null) {
            val dir = File(AppConfig.wallpaperDirectory)
            // The return value of mkdirs is ignored. A directory that cannot be made shows up as
            // an IOException when the stream opens.
            dir.mkdirs()
            // The name uses whole seconds, so 12345678 ms gives "API_12345.png". Two saves within
            // the same second produce the same name, and the second overwrites the first.
            val fileName = "API_" + (System.currentTimeMillis() / 1000) + ".png"
            val outFile = File(dir, fileName)
            try {
                val fileOutputStream = FileOutputStream(outFile)
                // use closes the stream even if compress or flush throws.
                fileOutputStream.use {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    wallpaperBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                    fileOutputStream.flush()
                }
                // The path is recorded only after a successful write. The Save button and
                // shareWallpaper both check it to see whether a file exists.
                AppConfig.savedWallpaperPath = AppConfig.wallpaperDirectory + "/" + fileName
                AppConfig.wallpaperSaved = true
                if (shareRequested || setWallpaperRequested) {
                    // Set wins if both flags are true, but the click handlers never set both at
                    // once.
                    if (setWallpaperRequested) {
                        showSetWallpaperDialog()
                    } else {
                        shareWallpaper()
                    }
                } else {
                    showSnackbar(resources.getString(R.string.wallpaper_saved))
                }
            } catch (e: IOException) {
                // A failed write is only logged. savedWallpaperPath stays null and no snackbar
                // shows, though the media-scan broadcast below is still sent.
                e.printStackTrace()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Asks the media scanner to index this single file so gallery apps can see it.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(outFile)
                sendBroadcast(intent)
            } else {
                sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())))
            }
        }
    }

    /**
     * silent skips closing the progress dialog, the vibration and the success snackbar. The Both
     * path uses it so that only the lock-screen step that follows gives that feedback once.
     */
    fun setHomeScreenWallpaper(silent: Boolean) {
        // On N and newer, FLAG_SYSTEM sets only the home screen. Older versions use the
        // single-argument setBitmap. Only IOException is caught here.
        if (wallpaperBitmap != null) {
            val wallpaperManager = WallpaperManager.getInstance(applicationContext)
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wallpaperManager.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                } else {
                    wallpaperManager.setBitmap(wallpaperBitmap)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                progressDialog!!.dismiss()
                showSnackbar(resources.getString(R.string.try_again_later))
                // The return skips the success feedback. In the Both path, onBothApplied still
                // calls setLockScreenWallpaper afterwards.
                return
            }
            if (!silent) {
                progressDialog!!.dismiss()
                if (vibrator != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator!!.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator!!.vibrate(200)
                    }
                }
                showSnackbar(resources.getString(R.string.toast_wallpaper_set_seccessfully))
            }
        } else {
            progressDialog!!.dismiss()
            showSnackbar(resources.getString(R.string.try_again_later))
        }
    }

    fun showPermissionDialog() {
        // The view is inflated against the content root with attachToRoot false, so its layout
        // params resolve without adding it to the screen.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.permission_dialog, findViewById<ViewGroup>(android.R.id.content), false)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        dialogView.findViewById<Button>(R.id.btnCancel).setOnClickListener { dismissDialog(alertDialog, it) }
        // OK opens this app's settings page and then closes the dialog. Cancel only closes it.
        dialogView.findViewById<Button>(R.id.btnOk).setOnClickListener { onPermissionDialogConfirmed(this@WallpaperWeekViewActivity, alertDialog, it) }
        alertDialog.show()
    }

    private fun dismissDialog(dialog: AlertDialog, view: View) { dialog.dismiss() }
    private fun onPermissionDialogConfirmed(activity: WallpaperWeekViewActivity, dialog: AlertDialog, view: View) { activity.openAppSettings(activity); dialog.dismiss() }

    fun shareWallpaper() {
        // Works in two passes. With no saved file, it checks permission and saves.
        // saveWallpaperToFile then calls back here, because shareRequested is true, and this time
        // the path is set.
        if (AppConfig.savedWallpaperPath == null) {
            if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_SHARE)
            } else {
                this.storagePermissionGranted = true
            }
            if (this.storagePermissionGranted) {
                saveWallpaperToFile()
            }
        } else {
            // The authority must match a FileProvider declared for this package, and the file must
            // lie under its configured paths, or getUriForFile throws IllegalArgumentException.
            val uriForFile = FileProvider.getUriForFile(this, "com.lorratec.color.wallpaper.hd.image.background.provider", File(AppConfig.savedWallpaperPath!!))
            if (uriForFile != null) {
                // Sends the PNG as a content URI stream along with a text extra, through a system
                // chooser.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/png"
                intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.lorratec.color.wallpaper.hd.image.background")
                startActivityForResult(Intent.createChooser(intent, resources.getString(R.string.share_wallpaper)), 100)
            }
        }
    }

    fun showSetWallpaperDialog() {
        // Disabling the button stops a second sheet from opening. It is enabled again when the
        // sheet is dismissed and 3000 ms after a choice.
        setWallpaperButton!!.isEnabled = false
        val bottomSheetDialog = BottomSheetDialog(this@WallpaperWeekViewActivity, R.style.BottomSheetDialog)
        val sheetView = layoutInflater.inflate(R.layout.dialog_setwallpaper, null)
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()
        bottomSheetDialog.setOnDismissListener { onSetDialogDismissed(this, it) }
        val homeScreenButton = sheetView.findViewById<LinearLayout>(R.id.btnHomeScreen)
        val bothScreenButton = sheetView.findViewById<LinearLayout>(R.id.btnBoth)
        val lockScreenButton = sheetView.findViewById<LinearLayout>(R.id.btnLockScreen)
        // Below N only the home option stays visible, because the lock and both paths need
        // FLAG_LOCK.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            bothScreenButton.visibility = View.GONE
            lockScreenButton.visibility = View.GONE
        }
        lockScreenButton.setOnClickListener { onLockScreenSelected(bottomSheetDialog, this, it) }
        homeScreenButton.setOnClickListener { onHomeScreenSelected(bottomSheetDialog, this, it) }
        bothScreenButton.setOnClickListener { onBothSelected(bottomSheetDialog, this, it) }
    }


    fun showSaveDialog() {
        // The primary button dismisses the sheet and then saves. The secondary button only
        // dismisses it.
        bottomSheet = BottomSheetFragment(resources.getString(R.string.save), resources.getString(R.string.do_you_want_to_save), resources.getString(R.string.save), resources.getString(R.string.cancel), R.drawable.ic_save_dialog, object : BottomSheetFragment.BottomSheetListener {
            override fun onPrimaryClick(bottomSheetFragment: BottomSheetFragment?) {
                bottomSheetFragment!!.dismiss()
                onSaveConfirmed(this@WallpaperWeekViewActivity)
            }
            override fun onSecondaryClick(bottomSheetFragment: BottomSheetFragment?) {
                bottomSheetFragment!!.dismiss()
            }
        })
        bottomSheet!!.show(supportFragmentManager, "dialog")
    }

    private fun onSaveConfirmed(activity: WallpaperWeekViewActivity) { activity.saveWallpaperToFile() }

    fun showSnackbar(msg: String) {
        // Customising the layout params casts them to CoordinatorLayout.LayoutParams, so
        // mainContainer must sit where Snackbar attaches to a CoordinatorLayout, or the cast
        // throws ClassCastException.
        val snackbar = Snackbar.make(findViewById(R.id.mainContainer), msg, Snackbar.LENGTH_SHORT)
        val view = snackbar.view
        val layoutParams = view.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = CoordinatorLayout.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams
        view.setBackgroundColor(Color.WHITE)
        view.findViewById<TextView>(R.id.snackbar_text).setTextColor(resources.getColor(R.color.text_colour_new))
        snackbar.show()
    }

    /**
     * Opens this package's app-details screen. NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep
     * the settings page out of this task's back stack and out of recents.
     */
    fun openAppSettings(activity: Activity?) {
        if (activity == null) return
        val intent = Intent()
        with(intent) {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            addCategory(Intent.CATEGORY_DEFAULT)
            data = Uri.parse("package:" + activity.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }
        activity.startActivity(intent)
    }

    private fun onSetDialogDismissed(activity: WallpaperWeekViewActivity, dialogInterface: DialogInterface) { activity.setWallpaperButton!!.isEnabled = true }

    /**
     * The order of steps: dismiss the sheet, count the use, show progress, schedule the counter
     * check at 3000 ms, maybe show an ad and send the event, then apply at 400 ms. A tap at t=0
     * therefore sets the wallpaper at about 400 ms and re-enables the button at about 3000 ms.
     */
    private fun onLockScreenSelected(bottomSheetDialog: BottomSheetDialog, activity: WallpaperWeekViewActivity, view: View) {
        bottomSheetDialog.dismiss()
        val prefs = activity.wallpaperSettings!!
        prefs.lockScreenCount = activity.wallpaperSettings!!.lockScreenCount + 1
        activity.progressDialog!!.show()
        Handler().postDelayed({ onLockScreenDelayed(activity) }, 3000)
        // A wallpaperId of -1 skips both the ad and the event.
        if (activity.wallpaperSettings!!.wallpaperId != -1) {
            AdHelper(activity).showAd()
            // The id is the text "2121" followed by wallpaperId. For example, wallpaperId 5 gives 21215.
            // An wallpaperId of seven or more digits, or any negative other than -1, makes toInt throw
            // NumberFormatException.
            EventReceiver.EventSender.sendEvent(("2121" + activity.wallpaperSettings!!.wallpaperId).toInt(), activity, EventReceiver::class.java)
        }
        Handler().postDelayed({ onLockScreenApplied(activity) }, 400)
    }

    private fun onLockScreenDelayed(activity: WallpaperWeekViewActivity) {
        activity.setWallpaperButton!!.isEnabled = true
        val prefs = activity.wallpaperSettings!!
        // Once lockScreenCount reaches 3, for example on the third lock-screen apply since the
        // last reset, resetAdCounters is called.
        if (prefs.lockScreenCount >= 3) activity.wallpaperSettings!!.resetAdCounters()
    }

    private fun onLockScreenApplied(activity: WallpaperWeekViewActivity) { activity.setLockScreenWallpaper() }

    /**
     * Follows the same timed sequence as the lock-screen choice, but counts into bothScreensCount
     * and applies to the home screen with full feedback.
     */
    private fun onHomeScreenSelected(bottomSheetDialog: BottomSheetDialog, activity: WallpaperWeekViewActivity, view: View) {
        bottomSheetDialog.dismiss()
        val prefs = activity.wallpaperSettings!!
        prefs.bothScreensCount = activity.wallpaperSettings!!.bothScreensCount + 1
        activity.progressDialog!!.show()
        Handler().postDelayed({ onHomeScreenDelayed(activity) }, 3000)
        if (activity.wallpaperSettings!!.wallpaperId != -1) {
            AdHelper(activity).showAd()
            EventReceiver.EventSender.sendEvent(("2121" + activity.wallpaperSettings!!.wallpaperId).toInt(), activity, EventReceiver::class.java)
        }
        Handler().postDelayed({ onHomeScreenApplied(activity) }, 400)
    }

    private fun onHomeScreenDelayed(activity: WallpaperWeekViewActivity) {
        activity.setWallpaperButton!!.isEnabled = true
        val prefs = activity.wallpaperSettings!!
        // resetAdCounters is called once bothScreensCount reaches 3, a counter shared with the
        // Both choice.
        if (prefs.bothScreensCount >= 3) activity.wallpaperSettings!!.resetAdCounters()
    }

    private fun onHomeScreenApplied(activity: WallpaperWeekViewActivity) { activity.setHomeScreenWallpaper(false) }

    /**
     * Both counts against bothScreensCount, not lockScreenCount.
     */
    private fun onBothSelected(bottomSheetDialog: BottomSheetDialog, activity: WallpaperWeekViewActivity, view: View) {
        // Uses the same timing as the other two choices: the apply runs at 400 ms and the button
        // and counter check at 3000 ms.
        bottomSheetDialog.dismiss()
        val prefs = activity.wallpaperSettings!!
        prefs.bothScreensCount = activity.wallpaperSettings!!.bothScreensCount + 1
        activity.progressDialog!!.show()
        Handler().postDelayed({ onBothDelayed(activity) }, 3000)
        if (activity.wallpaperSettings!!.wallpaperId != -1) {
            AdHelper(activity).showAd()
            EventReceiver.EventSender.sendEvent(("2121" + activity.wallpaperSettings!!.wallpaperId).toInt(), activity, EventReceiver::class.java)
        }
        // The combined apply runs on the main thread after 400 ms, while the progress dialog is
        // showing.
        Handler().postDelayed({ onBothApplied(activity) }, 400)
    }

    private fun onBothDelayed(activity: WallpaperWeekViewActivity) {
        activity.setWallpaperButton!!.isEnabled = true
        val prefs = activity.wallpaperSettings!!
        // Same threshold of 3 on bothScreensCount as the home-only path.
        if (prefs.bothScreensCount >= 3) activity.wallpaperSettings!!.resetAdCounters()
    }

    private fun onBothApplied(activity: WallpaperWeekViewActivity) {
        // The home screen is set first in silent mode, so the progress dialog stays up. The
        // lock-screen step then closes it and gives the one vibration and snackbar.
        activity.setHomeScreenWallpaper(true)
        activity.setLockScreenWallpaper()
    }
}
