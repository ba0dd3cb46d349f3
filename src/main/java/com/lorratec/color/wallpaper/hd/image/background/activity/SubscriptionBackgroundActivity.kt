/*
 * Runs a subscription paywall screen whose labels, buttons and exit route depend on the "AppOpen"
 * intent extra naming the screen that launched it. onCreate sizes a status-bar spacer, adjusts the
 * close icon near a display cutout, shows or hides the secondary link, and fills the price and
 * button text once the base class delivers trial and price data. A tap on the unlock area starts
 * the purchase through the base class, and onPurchaseComplete records the subscription in several
 * stores before leaving. Every exit goes through the debounced onBackPressed, which needs
 * onboardingState to be created first in onCreate.
 */
package com.lorratec.color.wallpaper.hd.image.background.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET

import com.facebook.appevents.AppEventsLogger
import com.lorratec.color.wallpaper.hd.image.background.R
import com.lorratec.color.wallpaper.hd.image.background.helper.IconPosition
import com.vasundhara.vision.subscription.ui.BaseSubscriptionActivity

import subscription.SubscriptionState
import constants.AppFlags
import utils.MySharedPrefs
import utils.onClick
import app.network.status.NetworkHelper
import com.lorratec.color.wallpaper.hd.image.background.R.id.iv_closeV4
import com.lorratec.color.wallpaper.hd.image.background.R.id.mCLUnlockLayout
import com.lorratec.color.wallpaper.hd.image.background.R.id.statusBarView
import com.lorratec.color.wallpaper.hd.image.background.R.id.textPrice
import com.lorratec.color.wallpaper.hd.image.background.R.id.txt_privacy
import com.lorratec.color.wallpaper.hd.image.background.R.id.txt_try_limited
import com.lorratec.color.wallpaper.hd.image.background.R.id.txt_unlock_kriadl
import androidx.core.view.WindowCompat
import yd.OnboardingState
import app.resource.ids.prefs.PrefsUtil
import kotlin.math.roundToInt

class SubscriptionBackgroundActivity : BaseSubscriptionActivity() {

    private lateinit var eventsLogger: AppEventsLogger
    /**
     * Filled from trialCodeData() in onCreate; nothing in this class reads it back.
     */
    private var subTrialCode: String = ""
    /**
     * Copied from the "AppOpen" extra only for the three known sources; it stays empty for any
     * other value or a missing extra.
     */
    var appOpenSource = ""
    lateinit var mainLayout: ConstraintLayout

    private var onboardingState: OnboardingState? = null

    /**
     * Elapsed-realtime timestamp of the last accepted back press, used by the one-second debounce
     * in onBackPressed.
     */
    private var lastBackPressTime = 0L

    /**
     * Runs after the base class reports a successful purchase. Subscription state is written
     * before navigating, so the screen that opens next already sees the user as subscribed.
     */
    override fun onPurchaseComplete(orderId: String, str: String) {
        Log.d("ProcessOfSub", "clickEventExperiment1: on Purchases")
        markSubscribed()

        // Kotlin's equals on a nullable String returns false when the extra is missing, so an
        // absent "AppOpen" takes the plain finish() branch.
        if (intent.getStringExtra("AppOpen").equals("SplashScreen")) {
            startActivity(
                Intent(
                    this,
                    HomeActivity::class.java
                ).putExtra("fromSubscription", true)
            )
            finish()
        } else finish()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }


    /**
     * Connects the views to their actions. The close icon goes through onBackPressed, so it shares
     * the press debounce and the onboarding-based routing.
     */
    fun setupClickListeners() {
        findViewById<ImageView>(iv_closeV4).onClick { onBackPressed() }
        // Settings opens the plans screen and forwards the same source tag. BaseActivity and
        // SplashScreen leave through the back path, and any other source does nothing.
        findViewById<TextView>(txt_try_limited).onClick {
            if (intent.getStringExtra("AppOpen").equals("SettingsActivity")) {
                val plansIntent =
                    Intent(this, SubScriptionActivityNew1::class.java)
                plansIntent.putExtra(
                    "AppOpen",
                    intent.getStringExtra("AppOpen")
                )
                startActivity(plansIntent)
            } else if (intent.getStringExtra("AppOpen").equals("BaseActivity")) {
                onBackPressed()
            } else if (intent.getStringExtra("AppOpen").equals("SplashScreen")) {
                onBackPressed()
            }
        }

        // The trial-started flag is set before launchSubscription(), and only when a connection is
        // reported. Offline taps show a toast and change no state.
        findViewById<ConstraintLayout>(mCLUnlockLayout).onClick {
            if (NetworkHelper.isConnected(this)) {
                SubscriptionState.setTrialStarted(true)
                launchSubscription()
            } else {
                Toast.makeText(this, "Please check internet connection.", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // Forwards to the unlock layout's click handler, so both views share one purchase path,
        // including the connectivity check.
        findViewById<TextView>(txt_unlock_kriadl).onClick {
            findViewById<ConstraintLayout>(mCLUnlockLayout).performClick()
        }

        findViewById<TextView>(txt_privacy).setOnClickListener { }
    }

    /**
     * Reads the platform's "status_bar_height" dimension. getIdentifier returns 0 when it is not
     * found, and then the spacer gets zero height.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")

        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * Drops the first character and treats the last one as a unit letter. For "P1W": length 3,
     * number "1", type "W", giving "7 Days". "P3D" gives "3 Days", and "P2Y" gives "24 Months". An
     * unknown unit falls through to "<number> Months".
     */
    private fun getSubTrial(subTrial: String): String {

        try {
            val length = subTrial.length
            val number = subTrial.substring(1, length - 1)
            // Any failure, such as an input shorter than two characters or a non-numeric year
            // count, is caught by the outer handler and yields "12 Months".
            val type = subTrial.substring(length - 1, length)

            Log.d("TAG", "getSubTrial: $length $number - $type")
            when (type) {
                "D" -> return "$number Days"
                "W" -> {

                    return try {
                        val week = number.toInt()
                        // A one-week trial is shown as "7 Days". A non-numeric week count is not
                        // rethrown; it is shown as-is with "Week".
                        if (week == 1) "7 Days" else "$number Week"
                    } catch (e: Exception) {
                        "$number Week"
                    }

                }

                "M" -> return "$number Months"
                "Y" -> {
                    val month = number.toInt() * 12
                    return "$month Months"
                }
            }
            return "$number Months"
        } catch (e: Exception) {
            return "12 Months"
        }
    }

    /**
     * Despite the name, it also wires every click listener. onCreate calls it last, after the
     * views are configured.
     */
    private fun initAnalytics() {
        eventsLogger = AppEventsLogger.newLogger(this)
        setupClickListeners()
    }

    /**
     * Writes the subscribed flag to MySharedPrefs, SubscriptionState and PrefsUtil, and raises
     * five AppFlags. It also sets RESULT_OK with "isSubScribe" = true for a caller that started
     * this screen for a result.
     */
    private fun markSubscribed() {
        MySharedPrefs(this).isSubscribe = true
        SubscriptionState.setSubscribed(true)
        PrefsUtil.putBoolean(this, "subscribed", true)
        AppFlags.subscriptionChangedFirst = true
        AppFlags.subscriptionChangedSecond = true
        AppFlags.subscriptionChangedThird = true
        AppFlags.subscriptionChangedFourth = true
        AppFlags.subscriptionChangedFifth = true
        val returnIntent = Intent()
        returnIntent.putExtra("isSubScribe", true)
        setResult(RESULT_OK, returnIntent)
    }

    /**
     * Sets or clears only the given bits and keeps the others. For example, with flags 0b0110 and
     * bits 0b0100, on gives 0b0110 and off gives 0b0010.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val winParams = window.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        window.attributes = winParams
    }

    /**
     * The !! throws if this runs before onCreate assigns onboardingState. A completed onboarding
     * state leads to LanguageSelectionActivity; otherwise the screen returns to its source.
     */
    private fun navigateOnExit() {
        if (onboardingState!!.isCompleted) {
            startActivity(Intent(this, LanguageSelectionActivity::class.java))
            finish()
        } else {
            navigateBackToSource()
        }
    }

    /**
     * Only a splash launch restarts MainStartActivity with "isSplash". Every other source simply
     * closes this screen.
     */
    private fun navigateBackToSource() {
        if (intent.getStringExtra("AppOpen").equals("SplashScreen")) {
            val intent = Intent(this, MainStartActivity::class.java)
            intent.putExtra("isSplash", true)
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Lets the layout draw under the status bar with a transparent bar and dark status icons. Any
     * exception from the window setup is swallowed, so the spacer sizing after the try block still
     * runs.
     */
    private fun setupEdgeToEdge() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
            }
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)

            val insetsController =
                WindowCompat.getInsetsController(window, window.decorView)!!
            insetsController.isAppearanceLightStatusBars = true
            insetsController.isAppearanceLightNavigationBars = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT

            }
        } catch (_: Exception) {
        }
        // The statusBarView spacer takes the status bar's height, so content below it is not
        // covered now that the layout extends under the bar.
        findViewById<View>(statusBarView).layoutParams.height = getStatusBarHeight()
        findViewById<View>(statusBarView).requestLayout()
    }


    @SuppressLint("SuspiciousIndentation")
    override fun onBackPressed() {

        val now = SystemClock.elapsedRealtime()
        // Presses within 1000 ms of the last accepted one are ignored, and ignored presses do not
        // reset the timer. Accepted presses at 5000 ms and 6100 ms both pass, while one at 5600 ms
        // is dropped.
        if (now - lastBackPressTime < 1000) { // 1 second debounce
            return
        }
        lastBackPressTime = now

        navigateOnExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature must be requested before setContentView, which is why it comes ahead
        // of the layout inflation.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_background)

        setupEdgeToEdge()

        mainLayout = findViewById<ConstraintLayout>(R.id.mClMain)

        // Must be created before the onBackPressed call just below, because navigateOnExit
        // dereferences it with !!.
        onboardingState = OnboardingState(this)
        if (hasDisplayCutout()) {
            setCloseIconPosition(mainLayout, findViewById(iv_closeV4), IconPosition.RIGHT)
        }

        // An intent marked as coming from a purchase leaves immediately through the normal exit
        // route, while the rest of onCreate still runs.
        if (intent != null && intent.getStringExtra("onPurchase") == "OnPurchaseIntent") {
            onBackPressed()
        }
        if (intent.getStringExtra("AppOpen").equals("SettingsActivity")) {
            appOpenSource = intent.getStringExtra("AppOpen").toString()
            findViewById<TextView>(txt_try_limited).visibility = View.VISIBLE
            findViewById<TextView>(txt_try_limited).text = "Click here for more plans"
        } else if (intent.getStringExtra("AppOpen").equals("BaseActivity")) {
            appOpenSource = intent.getStringExtra("AppOpen").toString()
            findViewById<TextView>(txt_try_limited).visibility = View.GONE
        } else if (intent.getStringExtra("AppOpen").equals("SplashScreen")) {
            appOpenSource = intent.getStringExtra("AppOpen").toString()
            Log.d("TAG", "onCreate: ")
            // Only the first splash launch offers the limited-version link. With openCount 0 the
            // link is shown and the count becomes 1, so later launches hide it.
            if (MySharedPrefs(this).openCount > 0) {
                findViewById<TextView>(txt_try_limited).visibility = View.GONE
            } else {
                findViewById<TextView>(txt_try_limited).visibility = View.VISIBLE
                findViewById<TextView>(txt_try_limited).text = "OR TRY LIMITED VERSION"
            }
            MySharedPrefs(this).openCount = MySharedPrefs(this).openCount + 1
        }

        // Price text is filled only while a trial value is present. An empty trial string means no
        // free trial, giving "$4.00" → "$4/Month." with "Continue"; any other value adds the
        // formatted trial and "start free trial". A null trial leaves the labels unchanged.
        trialPeriodData().observe(this) { trial ->
            priceData().observe(this) { prices ->
                when (trial["subscribe_monthly_solidcolor"]) {
                    "" -> {
                        findViewById<TextView>(textPrice).text =
                            "${prices["subscribe_monthly_solidcolor"]?.replace(".00", "")}/Month."
                        findViewById<TextView>(txt_unlock_kriadl).text =
                            "Continue"

                    }

                    null -> {

                    }

                    else -> {
                        findViewById<TextView>(textPrice).text =
                            "${
                                prices["subscribe_monthly_solidcolor"]?.replace(
                                    ".00",
                                    ""
                                )
                            }/Month after ${trial["subscribe_monthly_solidcolor"]?.let { getSubTrial(it) }} of FREE trial."
                        findViewById<TextView>(txt_unlock_kriadl).text =
                            "start free trial"

                    }
                }
            }
            Log.d(
                "textPrice",
                "onCreate: ${findViewById<TextView>(textPrice).text}"
            )
        }

        trialCodeData().observe(this) {
            subTrialCode = it
        }

        initAnalytics()


    }


    /**
     * A user already marked subscribed, possibly by another screen, is sent through the back path
     * as soon as this screen resumes.
     */
    override fun onResume() {
        super.onResume()
        val isSub = MySharedPrefs(this).isSubscribe
        if (isSub) {
            onBackPressed()
        }
    }

    /**
     * Checks only the API level that added cutout insets; whether a cutout actually exists is
     * decided later from the insets.
     */
    private fun hasDisplayCutout(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    // Ensures we use the view's size after it has been laid out
    private fun View.runAfterLayout(action: () -> Unit) {
        // The listener removes itself before running the action, so each call runs its action
        // once, at the next global layout pass.
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * Whenever window insets arrive with a cutout, it waits for layout and then compares the
     * icon's on-screen rectangle with the cutout's first bounding rectangle. The insets are
     * returned unchanged, so other views still receive them.
     */
    fun setCloseIconPosition(
        parentLayout: ConstraintLayout, closeIcon: ImageView, iconPosition: IconPosition
    ) {
        parentLayout.setOnApplyWindowInsetsListener { _, insets ->
            val cutout = insets.displayCutout
            if (cutout != null) {
                val cutOutRect = cutout.boundingRects[0]

                closeIcon.runAfterLayout {
                    val closeIconRect = Rect()
                    closeIcon.getGlobalVisibleRect(closeIconRect)

                    // Counts as overlapping when either rectangle contains the other or holds one
                    // of the other's corners. Rect.contains(x, y) excludes the right and bottom
                    // edges.
                    val overlapsCutout = closeIconRect.contains(cutOutRect) ||
                            closeIconRect.contains(cutOutRect.right, cutOutRect.top) ||
                            closeIconRect.contains(cutOutRect.left, cutOutRect.bottom) ||
                            closeIconRect.contains(cutOutRect.left, cutOutRect.top) ||
                            closeIconRect.contains(cutOutRect.right, cutOutRect.bottom) ||

                            cutOutRect.contains(closeIconRect) ||
                            cutOutRect.contains(closeIconRect.right, closeIconRect.top) ||
                            cutOutRect.contains(closeIconRect.left, closeIconRect.bottom) ||
                            cutOutRect.contains(closeIconRect.left, closeIconRect.top) ||
                            cutOutRect.contains(closeIconRect.right, closeIconRect.bottom)

                    // LEFT pins the icon to the parent's start, and RIGHT pins it to the parent's
                    // end with a _10sdp end margin. Clearing the opposite constraint stops the
                    // icon from staying centred between both sides.
                    if (overlapsCutout) {
                        val layoutParams = closeIcon.layoutParams as ConstraintLayout.LayoutParams
                        when (iconPosition) {
                            IconPosition.LEFT -> {
                                layoutParams.startToStart = PARENT_ID
                                layoutParams.endToEnd = UNSET
                            }

                            IconPosition.RIGHT -> {
                                layoutParams.endToEnd = PARENT_ID
                                layoutParams.startToStart = UNSET
                                layoutParams.marginEnd =
                                    this.resources.getDimension(R.dimen._10sdp).roundToInt()
                            }
                        }
                        // Assigning the layout params back makes the view request a new layout
                        // with the changed constraints.
                        closeIcon.layoutParams = layoutParams
                    }
                }
            }
            insets
        }
    }

}
