package app.resource.ids.helper

import android.app.Activity
import app.resource.ids.prefs.PrefsUtil
import com.lorratec.color.wallpaper.hd.image.background.SolidWallpaperApplication

/** Interstitials around setting a wallpaper; a subscribed user gets none. */
class AdHelper(private val activity: Activity) {

    /** Loads the app's interstitial when none is loaded. */
    fun preloadAd() {
        val app = SolidWallpaperApplication.getInstance() ?: return
        if (PrefsUtil.getBoolean(activity, "subscribed", false)) return
        if (app.interstitialAd == null) app.loadInterstitial()
    }

    /** Shows the loaded interstitial once, or starts loading one when none is there. */
    fun showAd() {
        val app = SolidWallpaperApplication.getInstance() ?: return
        if (PrefsUtil.getBoolean(activity, "subscribed", false)) return
        val ad = app.interstitialAd ?: return preloadAd()
        app.interstitialAd = null
        ad.show(activity)
    }
}
