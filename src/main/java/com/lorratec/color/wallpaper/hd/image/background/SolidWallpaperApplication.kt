package com.lorratec.color.wallpaper.hd.image.background

import android.app.Activity
import android.app.Application
import com.facebook.FacebookSdk

/** The app: initialises the Facebook SDK for the screens' event loggers and tracks the resumed screen. */
class SolidWallpaperApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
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

    companion object {
        private var instance: SolidWallpaperApplication? = null

        @JvmStatic
        fun getInstance(): SolidWallpaperApplication? = instance
    }
}
