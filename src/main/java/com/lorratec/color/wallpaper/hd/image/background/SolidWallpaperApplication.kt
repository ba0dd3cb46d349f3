package com.lorratec.color.wallpaper.hd.image.background

import android.app.Activity
import android.app.Application
import com.facebook.FacebookSdk
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The app: initialises the Facebook SDK for the screens' event loggers, holds the interstitial ad
 * the screens share, and tracks the resumed screen.
 */
class SolidWallpaperApplication : Application() {

    var interstitialAd: InterstitialAd? = null
    var adListener: FullScreenContentCallback? = null

    /** When the last interstitial was shown (elapsed ms); null when none was. */
    var lastInterstitialTime: Long? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
    }

    fun loadInterstitial() {
        InterstitialAd.load(this, INTERSTITIAL_AD_UNIT_ID, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }
        })
    }

    /** Knows which screen was resumed last. */
    class ResumeHandler {
        var currentActivity: Activity? = null
            private set

        fun onActivityResumed(activity: Activity) {
            currentActivity = activity
        }

        companion object {
            val instance = ResumeHandler()
        }
    }

    object ActivityTracker {
        fun track(activity: Activity) = ResumeHandler.instance.onActivityResumed(activity)
    }

    /** Stand-in for app-open ads: the ad stand-ins load no app-open ad, so there is none to show. */
    class AppOpenManager {
        fun showAdIfAvailable(activity: Activity) {}
    }

    companion object {
        private const val INTERSTITIAL_AD_UNIT_ID = "interstitial_wallpaper"
        private var instance: SolidWallpaperApplication? = null
        val appOpenManager = AppOpenManager()

        @JvmStatic
        fun getInstance(): SolidWallpaperApplication? = instance
    }
}
