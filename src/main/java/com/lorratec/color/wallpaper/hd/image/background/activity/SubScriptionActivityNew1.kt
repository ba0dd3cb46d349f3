/*
 * Shows a subscription offer with a monthly and a yearly plan, fills in prices and trial text from
 * the base class's live data, and starts the chosen purchase. onCreate sets up the window, moves
 * the close icon away from a display cutout on API 28 and up, and observes trial periods and then
 * prices. It ends by calling initAnalytics, which wires the click listeners. selectedPlanId is
 * shared state: the plan rows write it and the unlock button reads it to choose purchaseMonthly or
 * purchaseYearly. On onPurchaseSuccess, markSubscribed records the subscription in preferences and
 * global flags and sets an OK result before the activity finishes.
 */
package com.lorratec.color.wallpaper.hd.image.background.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat

import com.facebook.appevents.AppEventsLogger
import com.lorratec.color.wallpaper.hd.image.background.R
import com.lorratec.color.wallpaper.hd.image.background.helper.IconPosition
import com.vasundhara.vision.subscription.ui.BaseSubscriptionActivity

import utils.MySharedPrefs
import utils.hide
import app.network.status.NetworkHelper
import utils.onClick
import subscription.SubscriptionState
import constants.AppFlags
import app.resource.ids.prefs.PrefsUtil

import kotlin.math.roundToInt

class SubScriptionActivityNew1 : BaseSubscriptionActivity() {

    private var listenerInitialized = false
    private lateinit var appEventsLogger: AppEventsLogger
    var isFromSetting = true
    /**
     * Starts on the yearly plan, which matches the yearly check icon set in setupClickListeners;
     * the unlock button reads it to pick the purchase call.
     */
    private var selectedPlanId = "subscribe_yearly_solidcolor"

    /**
     * Timestamps for the one-second tap guards. The subscribe guard uses wall-clock time, and the
     * nav guard uses elapsedRealtime.
     */
    private var lastSubscribeClickTime: Long = 0
    /**
     * The terms and privacy links share this value, so a tap on one also blocks the other for one
     * second.
     */
    private var lastNavClickTime: Long = 0

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_scription_new1)
        setupStatusBar()
        if (intent != null) {
            // Without the extra, the value stays true.
            isFromSetting = intent.getBooleanExtra("isFromSetting", true)
        }
        val metrics = resources.displayMetrics
        // Converts pixels to dp for the log, e.g. 2400 px at density 3.0 gives 800.
        val height = (metrics.heightPixels / metrics.density).toInt()

        // Log the height and width in DP
        Log.e(
            "sizelog",
            "height==" + height + "===weight==" + (metrics.widthPixels / metrics.density).toInt()
        )

        // WindowInsets.displayCutout only exists from API 28, so cutout handling is skipped on
        // older devices.
        if (hasDisplayCutoutSupport()) {
            val parentLayout = findViewById<ConstraintLayout>(R.id.cl_maincl)
            val closeIcon = findViewById<ImageView>(R.id.ic_new_kriadl_close)

            setCloseIconPosition(
                parentLayout, closeIcon, IconPosition.RIGHT
            )
        }
        Log.d("TAG", "onCreate:navnav== " + pxToDp(getNavigationBarHeight()))
        MySharedPrefs(this).setRemoteActiveSubscription(0)

        val trialPeriodsLiveData = getFreeTrialPeriods()
        // The price observer is registered inside the trial-period callback, so prices are shown
        // only after trial periods have arrived at least once.
        trialPeriodsLiveData.observe(this) { trialPeriods ->
            getProductPrices().observe(this@SubScriptionActivityNew1) { prices ->
                val monthlyPrice = prices["subscribe_monthly_solidcolor"]
                if (monthlyPrice != null) {
                    val yearlyPrice = prices["subscribe_yearly_solidcolor"]

                    if (yearlyPrice != null) {
                        // The discount text is built only when both plan prices are present in the
                        // map.
                        calculateDiscount(monthlyPrice, yearlyPrice) { discountPercent, yearlyMonthBaseDiscountPrice ->
                            Log.d("TAG", "ondffgCreate: " + yearlyMonthBaseDiscountPrice)
                            // When the derived per-month text equals this exact literal, a fixed
                            // line is shown instead of the computed one.
                            if (yearlyMonthBaseDiscountPrice == "₹650") {
                                findViewById<TextView>(R.id.txt_year_bottom).text =
                                    "₹275/month as BEST price"
                            } else {
                                // Trailing ".00" is dropped, e.g. "₹75.00" becomes "₹75/month as
                                // BEST price".
                                findViewById<TextView>(R.id.txt_year_bottom).text =
                                    "${yearlyMonthBaseDiscountPrice.replace(".00", "")}/month as BEST price"
                            }


                        }
                    }

                }
                // A missing key is rendered by the string template as the text "null".
                findViewById<TextView>(R.id.txt_yearly_price).text =
                    "${prices["subscribe_yearly_solidcolor"]}"
                findViewById<TextView>(R.id.txt_monthly_price).text =
                    "${prices["subscribe_monthly_solidcolor"]}"
            }
            // The trial text only changes when the yearly key exists in the map.
            trialPeriods["subscribe_yearly_solidcolor"]?.let { yearlyTrial ->
                when (yearlyTrial) {
                    "" -> {
                        findViewById<TextView>(R.id.txt_unlock_kriadl).text =
                            "start free trial"
                    }

                    else -> {
                        findViewById<TextView>(R.id.txt_unlock_kriadl).text =
                            "start free trial"
                    }
                }
            }
            // An empty monthly trial hides the line; otherwise, for example, "P3D" gives "Enjoy 3
            // Days Free Trial".
            trialPeriods["subscribe_monthly_solidcolor"]?.let { monthlyTrial ->
                when (monthlyTrial) {
                    "" -> {
                        findViewById<TextView>(R.id.txt_month_bottom).hide()
                    }

                    else -> {
                        findViewById<TextView>(R.id.txt_month_bottom).text =
                            "Enjoy ${formatTrialPeriod(monthlyTrial)} Free Trial"
                    }
                }
            }
        }
        // Safe calls leave these links unwired if the layout has no such view.
        findViewById<TextView>(R.id.Condition)?.setOnClickListener { view ->
            onTermsClick(
                view
            )
        }
        findViewById<TextView>(R.id.Privacy)?.setOnClickListener { view -> onPrivacyClick(view) }
        initAnalytics()
    }

    private fun onTermsClick(view: View) {
        // elapsedRealtime ignores wall-clock changes, so the one-second guard stays steady.
        val now = SystemClock.elapsedRealtime()
        if (now - lastNavClickTime < 1000) return
        lastNavClickTime = now
        startActivity(Intent(this, TermsConditionActivity::class.java))
    }

    private fun onPrivacyClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastNavClickTime < 1000) return
        lastNavClickTime = now
        startActivity(Intent(this, PrivacyPolicyActivity::class.java))
    }

    private fun hasDisplayCutoutSupport(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    fun setCloseIconPosition(
        parentLayout: ConstraintLayout,
        closeIcon: ImageView,
        iconPosition: IconPosition
    ) {
        // The listener runs on every insets dispatch to the parent, so the overlap check can
        // repeat, for example after rotation.
        parentLayout.setOnApplyWindowInsetsListener { view, insets ->
            onCutoutApplyInsets(closeIcon, iconPosition, view, insets)
        }
    }

    private fun onCutoutApplyInsets(
        closeIcon: ImageView, iconPosition: IconPosition, view: View, insets: WindowInsets
    ): WindowInsets {
        // No cutout means null here, and the icon keeps its layout. Only the first bounding
        // rectangle is compared.
        insets.displayCutout?.let {
            val cutOutRect = it.boundingRects[0]
            // Waiting for the next layout pass makes getGlobalVisibleRect reflect the icon's
            // placed position.
            closeIcon.onGlobalLayoutOnce {
                val rect = Rect().apply {
                    closeIcon.getGlobalVisibleRect(this)
                }

                // Overlap means either rectangle contains the other or a corner of one lies inside
                // the other. For example, icon (900,40,980,120) and cutout (940,0,1000,80) overlap
                // because the cutout's corner (940,80) is inside the icon.
                if (rect.contains(cutOutRect) || rect.contains(
                        cutOutRect.right, cutOutRect.top
                    ) || rect.contains(cutOutRect.left, cutOutRect.bottom) || rect.contains(
                        cutOutRect.left, cutOutRect.top
                    ) || rect.contains(
                        cutOutRect.right, cutOutRect.bottom
                    ) || cutOutRect.contains(
                        rect
                    ) || cutOutRect.contains(
                        rect.right, rect.top
                    ) || cutOutRect.contains(
                        rect.left, rect.bottom
                    ) || cutOutRect.contains(
                        rect.left, rect.top
                    ) || cutOutRect.contains(rect.right, rect.bottom)


                ) {

                    // RIGHT pins the icon to the parent end with a _10sdp margin, LEFT pins it to
                    // the start, and any other value leaves the constraints as they were.
                    val layoutParams = closeIcon.layoutParams as ConstraintLayout.LayoutParams
                    when (iconPosition) {
                        IconPosition.LEFT -> {
                            layoutParams.startToStart = PARENT_ID
                            layoutParams.endToEnd = View.NO_ID // Remove constraint
                        }

                        IconPosition.RIGHT -> {
                            layoutParams.endToEnd = PARENT_ID
                            layoutParams.startToStart = View.NO_ID // Remove constraint
                            layoutParams.marginEnd =
                                resources.getDimension(R.dimen._10sdp).roundToInt()

                        }

                        else -> {

                        }
                    }
                    // Reassigning the params is what makes the view apply the changed constraints.
                    closeIcon.layoutParams = layoutParams
                }


            }
        }
        // Insets are returned unchanged, so they still reach the rest of the view hierarchy.
        return insets
    }


    private fun View.onGlobalLayoutOnce(function: () -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener before running the function makes it fire once per call;
                // each call adds a new listener.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                function()
            }
        })
    }

    fun Context.pxToDp(px: Int): Int {
        val density = resources.displayMetrics.density
        // The result is truncated, e.g. 126 px at density 2.75 gives 45.8, which becomes 45.
        return (px / density).toInt()
    }

    override fun onPurchaseSuccess(orderId: String, str: String) {
        // The result is set before finish so the calling screen receives it.
        markSubscribed()
        finish()
    }


    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.ic_new_kriadl_close).onClick { onBackPressed() }

        // check_iccon marks the selected plan and check_round the unselected one; yearly starts
        // selected.
        findViewById<ImageView>(R.id.mIVYearSelection)
            .setBackground(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.check_iccon, null
                )
            )
        findViewById<ConstraintLayout>(R.id.mCLMonthLayout).onClick {
            selectedPlanId = "subscribe_monthly_solidcolor"
            findViewById<ImageView>(R.id.mIVYearSelection)
                .setBackground(
                    ResourcesCompat.getDrawable(
                        resources, R.drawable.check_round, null
                    )
                )
            findViewById<ImageView>(R.id.mIVMonthSelection)
                .setBackground(
                    ResourcesCompat.getDrawable(
                        resources, R.drawable.check_iccon, null
                    )
                )
        }

        findViewById<ConstraintLayout>(R.id.mCLYearLayout).onClick {
            selectedPlanId = "subscribe_yearly_solidcolor"
            findViewById<ImageView>(R.id.mIVYearSelection)
                .setBackground(
                    ResourcesCompat.getDrawable(
                        resources, R.drawable.check_iccon, null
                    )
                )
            findViewById<ImageView>(R.id.mIVMonthSelection)
                .setBackground(
                    ResourcesCompat.getDrawable(
                        resources, R.drawable.check_round, null
                    )
                )
        }

        findViewById<ConstraintLayout>(R.id.mCLUnlockLayout).onClick {
            // The network check runs before the guard, so offline taps don't update the timestamp.
            if (!NetworkHelper.isConnected(this)) {
                Toast.makeText(this, "Please connect internet", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            val currentTime = System.currentTimeMillis()
            // A second tap within 1000 ms of the last accepted one, inclusive, is ignored.
            if (currentTime - lastSubscribeClickTime <= 1000) return@onClick
            lastSubscribeClickTime = currentTime

            // Any other plan id starts no purchase.
            if (selectedPlanId == "subscribe_monthly_solidcolor") {
                purchaseMonthly()
            } else if (selectedPlanId == "subscribe_yearly_solidcolor") {
                purchaseYearly()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Keeps only digits and dots, e.g. "₹1,299.00" becomes "1299.00", which gives 1299.0. Empty
     * text, "Not Found", or text that won't parse (such as "1.2.3") gives 0.0.
     */
    private fun extractPrice(priceString: String): Double {
        return if (priceString.isNotEmpty() && !priceString.contains("Not Found")) {
            try {
                priceString.replace("[^0-9.]".toRegex(), "").toDouble()
            } catch (e: Exception) {
                0.0
            }
        } else {
            0.0
        }
    }

    /**
     * Worked example with month "₹100.00" and year "₹900.00": the twelve-month total is 1200,
     * saving 300, so 25.0 percent. The yearly price per month is 75, and replacing "100.00" in
     * "₹100.00" with "75.00" gives "₹75.00".
     */
    fun calculateDiscount(
        monthPrice: String, yearPrice: String, onDiscountCalculated: (Double, String) -> Unit
    ) {
        val monthlyPriceValue = extractPrice(monthPrice)
        val yearlyPriceValue = extractPrice(yearPrice)

        // Calculate total monthly price for 12 months (for comparison)
        val totalMonthlyPrice = monthlyPriceValue * 12
        val savingPrice = totalMonthlyPrice - yearlyPriceValue
        // Scaling by 100 twice and then dividing by 100 keeps two decimals, truncated, e.g.
        // 0.33333 gives 3333, then 33.33. A zero monthly price makes this NaN, and toInt turns NaN
        // into 0.
        val savingPercentage = ((savingPrice / totalMonthlyPrice) * 100 * 100).toInt()
        val discountPercentage = savingPercentage.toDouble() / 100

        val monthlyPriceText = String.format("%.2f", monthlyPriceValue)
        // The yearly price is rounded to a whole amount per month first, e.g. 1000/12 = 83.33
        // becomes 83.00.
        val yearlyMonthPriceText = String.format("%.2f", (yearlyPriceValue / 12).roundToInt().toDouble())

        // "%.2f" uses the default locale. If the price text doesn't contain exactly this formatted
        // number (for example with a thousands comma), the replace leaves monthPrice unchanged.
        val yearlyDiscountBasePrice = monthPrice.replace(monthlyPriceText, yearlyMonthPriceText)

        onDiscountCalculated(discountPercentage, yearlyDiscountBasePrice)
    }

    private fun formatTrialPeriod(trialPeriod: String): String {
        return try {
            // Reads ISO 8601 periods such as "P1W": the value is everything between the first and
            // last characters, and the unit is the last character.
            val value = trialPeriod.substring(1, trialPeriod.length - 1)
            val unit = trialPeriod.substring(trialPeriod.length - 1, trialPeriod.length)
            Log.d(
                "TAG",
                "getSubTrial: " + trialPeriod.length + " " + value + " - " + unit
            )
            // "P1W" gives "7 Days", "P2W" gives "2 Week", "P1Y" gives "12 Months" and "P1M" gives
            // "1 Months". A string too short to slice, or a non-numeric year, gives "12 Months"
            // through the outer catch.
            when (unit) {
                "D" -> "$value Days"
                "W" -> {
                    try {
                        if (value.toInt() == 1) {
                            "7 Days"
                        } else {
                            "$value Week"
                        }
                    } catch (e: Exception) {
                        "$value Week"
                    }
                }

                "M" -> "$value Months"
                "Y" -> "${value.toInt() * 12} Months"
                else -> "$value Months"
            }
        } catch (e: Exception) {
            "12 Months"
        }
    }

    private fun initAnalytics() {
        appEventsLogger = AppEventsLogger.newLogger(this)


            // Click listeners are attached here, at the end of onCreate.
            setupClickListeners()

        Log.d("TAG", "initListener: $listenerInitialized")

    }

    private fun getNavigationBarHeight(): Int {
        // Looks up the platform dimension by name; if it isn't found, the result is 0. The value
        // is only used in a log.
        val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    private fun markSubscribed() {
        // The subscription is recorded in two preference stores and in the in-memory flags, so
        // later reads from any of them see it.
        MySharedPrefs(this).isSubscribe = true

        SubscriptionState.setSubscribed(true)
        PrefsUtil.putBoolean(this, "subscribed", true)
        AppFlags.isPurchased = true
        AppFlags.isPremiumUser = true
        AppFlags.isAdsRemoved = true
        AppFlags.isProUnlocked = true
        AppFlags.isSubscriptionActive = true
        val returnIntent = Intent()
        returnIntent.putExtra("isSubScribe", true)
        // The caller receives RESULT_OK with "isSubScribe" set to true.
        setResult(RESULT_OK, returnIntent)
    }

    private fun setupStatusBar() {
        try {

            // Translucent status bar on devices below Lollipop
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
            }
            
            // Lay content out behind the status bar
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            
            // Clear the translucent status flag again
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)

            // Force light status/navigation icons
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)!!
            // Setting this to true asks for dark icons suited to a light background.
            windowInsetsController.isAppearanceLightStatusBars = true
            windowInsetsController.isAppearanceLightNavigationBars = true
            
            // Set status bar background to transparent
            window.statusBarColor = Color.TRANSPARENT

        } catch (e: Exception) {
        }
    }

    private fun setWindowFlag(bits: Int, on: Boolean) {
        val winParams = window.attributes
        if (on) {
            // OR sets the given bits, and AND with the inverse clears them. The attributes are
            // reassigned so the window applies the change.
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        window.attributes = winParams
    }
}
