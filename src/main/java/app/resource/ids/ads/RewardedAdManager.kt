package app.resource.ids.ads

import android.content.Context
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/** Keeps one rewarded ad loaded for the screens that unlock wallpapers with it. */
class RewardedAdManager private constructor() {

    var loadedAd: RewardedAd? = null
        private set

    /** The loaded ad; when none is loaded it starts a load and returns what that gave. */
    fun loadRewardedAd(context: Context): RewardedAd? {
        if (loadedAd == null) {
            RewardedAd.load(context, AD_UNIT_ID, object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    loadedAd = ad
                    loadCallback?.invoke(ad)
                }
            })
        }
        return loadedAd
    }

    companion object {
        private const val AD_UNIT_ID = "rewarded_wallpaper_unlock"
        private val instance = RewardedAdManager()

        /** Told when an ad has loaded; screens clear it when they leave the ad. */
        var loadCallback: ((RewardedAd) -> Unit)? = null
        var rewardCallback: (() -> Unit)? = null

        fun getInstance(): RewardedAdManager? = instance
    }
}
