/*
 * Drives three subscription screens under Robolectric: the billing screen, the background paywall
 * and the newer paywall. It checks the prices and texts they show, which plan a tap selects, what
 * gets launched or stored on purchase, and the once-per-second guards on taps and back. setUp
 * resets the shared static list of launched products and the trial flag, then moves the looper
 * clock forward so that time-since-boot debounce checks let the first tap through. Billing is
 * either replaced by a fake Play service bound through the shadow application, or skipped by
 * calling the purchase callbacks directly.
 */
package com.lorratec.color.wallpaper.hd.image.background.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Binder
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import app.resource.ids.prefs.PrefsUtil
import com.android.vending.billing.IInAppBillingService
import com.anjlab.android.iab.v3.PurchaseInfo
import com.anjlab.android.iab.v3.TransactionDetails
import com.lorratec.color.wallpaper.hd.image.background.R
import com.vasundhara.vision.subscription.ui.BaseSubscriptionActivity
import com.vasundhara.vision.subscription.ui.BaseSubscriptionActivity.Companion.MONTHLY
import com.vasundhara.vision.subscription.ui.BaseSubscriptionActivity.Companion.YEARLY
import constants.AppFlags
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import subscription.SubscriptionState
import utils.MySharedPrefs
import yd.OnboardingState
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SubscriptionScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BaseSubscriptionActivity.launched.clear()
        SubscriptionState.setTrialStarted(false)
        // The screens debounce against times since boot; a device has been up for a while.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
    }

    /**
     * Every extra is a string. The paywall tests use the AppOpen key to say which screen opened
     * the paywall.
     */
    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Pops the next started intent, so each call sees only what started since the previous call,
     * or null if nothing did.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity
    /**
     * A getter, so each use fetches the shadow of the current ConnectivityManager.
     */
    private val connectivity get() = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    /**
     * Makes a disconnected Wi-Fi network the active one, which the screens are expected to treat
     * as having no connection.
     */
    private fun offline() = connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
    /**
     * Advances the looper clock by 1100 ms, just past the one-second guard.
     */
    private fun later() = ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)

    /**
     * The Play billing service that BillingProcessor binds: it records the product of each buy
     * intent asked for and answers every call "billing unavailable" (3), so nothing is paid.
     */
    private fun bindUnavailableBilling(): List<String> {
        // Collects product ids from getBuyIntent calls in call order. It is returned so the test
        // can see which plan a subscribe tap asked for.
        val asked = ArrayList<String>()
        // A dynamic proxy answers each interface method by its return type. Int methods get 3,
        // Bundle methods get a bundle with RESPONSE_CODE 3, and everything else gets null.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInAppBillingService::class.java)) { _, method, args ->
            when (method.returnType) {
                Int::class.javaPrimitiveType -> 3
                Bundle::class.java -> Bundle().apply {
                    // The product id is the third argument of getBuyIntent.
                    if (method.name == "getBuyIntent") asked += args[2] as String
                    putInt("RESPONSE_CODE", 3)
                }
                else -> null
            }
        } as IInAppBillingService
        // Routes a bind for the Play billing action and package to this binder.
        // queryLocalInterface returns the proxy directly, so the app talks to it without
        // parcelling.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
            ComponentName("com.android.vending", "InAppBillingService"),
            object : Binder() { override fun queryLocalInterface(descriptor: String) = service })
        return asked
    }

    /**
     * Checks that a purchase is recorded in three places (the subscribed pref, MySharedPrefs and
     * SubscriptionState). It also checks that the screen returns RESULT_OK with isSubScribe set to
     * true.
     */
    private fun assertSubscribedWithResult(activity: Activity) {
        assertTrue(PrefsUtil.getBoolean(app, "subscribed", false))
        assertTrue(MySharedPrefs(app).isSubscribe)
        assertTrue(SubscriptionState.isSubscribed)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("isSubScribe", false))
    }

    @Test
    fun billingScreenShowsStoredPricesSelectsPlansAndStaysUnpaidUntilPurchased() {
        val asked = bindUnavailableBilling()
        var activity = open(SubscriptionActivity::class.java)
        // With no stored price, the screen shows its default prices.
        assertEquals("₹350", activity.text(R.id.txtMonthPrize))
        assertEquals("₹2100", activity.text(R.id.txtYearPrize))

        // Stores a monthly price in app_prefs. The screen keeps only the part before the decimal
        // point, so $4.99 shows as $4.
        PrefsUtil.run { app.getSharedPreferences("app_prefs", 0).edit().putString("price_month", "$4.99").commit() }
        activity = open(SubscriptionActivity::class.java)
        assertEquals("$4", activity.text(R.id.txtMonthPrize))
        // Tapping the month card checks the month radio, unchecks year, and shows only the month
        // trial note. Tapping the year radio then flips both.
        activity.click(R.id.cstOneMonth)
        assertTrue(activity.findViewById<RadioButton>(R.id.rdoOneMonth).isChecked)
        assertFalse(activity.findViewById<RadioButton>(R.id.rdoOneYear).isChecked)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txtFreeTrialMonth).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txtFreeTrialYear).visibility)
        activity.click(R.id.rdoOneYear)
        assertFalse(activity.findViewById<RadioButton>(R.id.rdoOneMonth).isChecked)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txtFreeTrialYear).visibility)

        // The fake service answers unavailable. So the YEARLY buy request is recorded, but nothing
        // is marked subscribed and the screen stays open.
        activity.click(R.id.btnSubscribe)
        assertEquals(listOf(YEARLY), asked)
        assertFalse(PrefsUtil.getBoolean(app, "subscribed", false))
        assertFalse(activity.isFinishing)

        activity.click(R.id.txtTearmsCondition)
        assertEquals(TermsConditionActivity::class.java.name, activity.started().component!!.className)
        activity.click(R.id.txtPrivacyPolicy)
        assertEquals(PrivacyPolicyActivity::class.java.name, activity.started().component!!.className)

        // For each plan, a purchase callback carrying a minimal purchase JSON for this package
        // must set the subscribed pref, raise the first and fifth change flags, and finish the
        // screen.
        for (product in listOf(MONTHLY, YEARLY)) {
            // Reset before each pass, so the flag proves this purchase is the one that set it.
            PrefsUtil.putBoolean(app, "subscribed", false)
            activity = open(SubscriptionActivity::class.java)
            val data = """{"orderId":"o1","packageName":"${app.packageName}","productId":"$product","purchaseTime":0,"purchaseState":0,"developerPayload":"","purchaseToken":"t","autoRenewing":true}"""
            activity.onProductPurchased(product, TransactionDetails(PurchaseInfo(data, "")))
            assertTrue(product, PrefsUtil.getBoolean(app, "subscribed", false))
            assertTrue(AppFlags.subscriptionChangedFirst && AppFlags.subscriptionChangedFifth)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun limitedVersionTextDependsOnWhereThePaywallOpened() {
        // Opened from settings, the link reads as more plans and opens the newer paywall,
        // forwarding the AppOpen value.
        var activity = open(SubscriptionBackgroundActivity::class.java, "AppOpen" to "SettingsActivity")
        assertEquals("Click here for more plans", activity.text(R.id.txt_try_limited))
        activity.click(R.id.txt_try_limited)
        val next = activity.started()
        assertEquals(SubScriptionActivityNew1::class.java.name, next.component!!.className)
        assertEquals("SettingsActivity", next.getStringExtra("AppOpen"))

        // When opened from BaseActivity, the link is hidden.
        activity = open(SubscriptionBackgroundActivity::class.java, "AppOpen" to "BaseActivity")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txt_try_limited).visibility)

        // From the splash screen, the link shows on the first open and is hidden on the second, so
        // its visibility depends on earlier opens.
        activity = open(SubscriptionBackgroundActivity::class.java, "AppOpen" to "SplashScreen")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txt_try_limited).visibility)
        assertEquals("OR TRY LIMITED VERSION", activity.text(R.id.txt_try_limited))
        activity = open(SubscriptionBackgroundActivity::class.java, "AppOpen" to "SplashScreen")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txt_try_limited).visibility)
    }

    @Test
    fun priceLineFollowsTheTrialPeriod() {
        // An empty trial period gives a plain monthly price line and a Continue button. The price
        // is cut to whole units, so $5.00 becomes $5.
        BaseSubscriptionActivity.catalog = BaseSubscriptionActivity.Catalog(mapOf(MONTHLY to "$5.00"), mapOf(MONTHLY to ""))
        var activity = open(SubscriptionBackgroundActivity::class.java, "AppOpen" to "BaseActivity")
        assertEquals("$5/Month.", activity.text(R.id.textPrice))
        assertEquals("Continue", activity.text(R.id.txt_unlock_kriadl))

        // A P3D period, an ISO 8601 duration of three days, adds the trial wording and changes the
        // button to start free trial.
        BaseSubscriptionActivity.catalog = BaseSubscriptionActivity.Catalog(mapOf(MONTHLY to "$5.00"), mapOf(MONTHLY to "P3D"))
        activity = open(SubscriptionBackgroundActivity::class.java, "AppOpen" to "BaseActivity")
        assertEquals("$5/Month after 3 Days of FREE trial.", activity.text(R.id.textPrice))
        assertEquals("start free trial", activity.text(R.id.txt_unlock_kriadl))
    }

    @Test
    fun unlockLaunchesTheSubscriptionOnlineAndToastsOffline() {
        val activity = open(SubscriptionBackgroundActivity::class.java, "AppOpen" to "BaseActivity")
        // Keeps the connected network so it can be restored after the offline check.
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        offline()
        // Offline, the unlock tap only shows a toast: the trial does not start and no purchase is
        // launched.
        activity.click(R.id.mCLUnlockLayout)
        assertEquals("Please check internet connection.", ShadowToast.getTextOfLatestToast())
        assertFalse(SubscriptionState.isTrialStarted)
        assertTrue(BaseSubscriptionActivity.launched.isEmpty())

        connectivity.setActiveNetworkInfo(online)
        // Back online, the text button launches the monthly plan and starts the trial. The user is
        // not subscribed until a purchase completes.
        activity.click(R.id.txt_unlock_kriadl)
        assertTrue(SubscriptionState.isTrialStarted)
        assertEquals(listOf(MONTHLY), BaseSubscriptionActivity.launched)
        assertFalse(MySharedPrefs(app).isSubscribe)
    }

    @Test
    fun backGoesToOnboardingSplashTargetOrFinishesAtMostOncePerSecond() {
        // From the splash paywall, back opens MainStartActivity flagged isSplash and finishes the
        // screen.
        var activity = open(SubscriptionBackgroundActivity::class.java, "AppOpen" to "SplashScreen")
        activity.onBackPressed()
        val main = activity.started()
        assertEquals(MainStartActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra("isSplash", false))
        assertTrue(activity.isFinishing)
        // A second back within the same second starts nothing. Once the looper clock moves past
        // the guard, back works again, so this guard follows the looper clock.
        activity.onBackPressed()
        assertNull(activity.started())
        later()
        activity.onBackPressed()
        assertEquals(MainStartActivity::class.java.name, activity.started().component!!.className)

        // From BaseActivity, back just finishes while onboarding is incomplete.
        activity = open(SubscriptionBackgroundActivity::class.java, "AppOpen" to "BaseActivity")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        // Once onboarding is marked completed, back goes to language selection instead.
        OnboardingState(app).isCompleted = true
        activity = open(SubscriptionBackgroundActivity::class.java, "AppOpen" to "BaseActivity")
        activity.onBackPressed()
        assertEquals(LanguageSelectionActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun completedPurchaseStoresTheSubscriptionAndLeavesTheSplashPaywallForHome() {
        // Kept as a controller so the finished activity can still be paused and resumed
        // afterwards.
        val controller = Robolectric.buildActivity(SubscriptionBackgroundActivity::class.java,
            Intent(app, SubscriptionBackgroundActivity::class.java).putExtra("AppOpen", "SplashScreen")).setup()
        val activity = controller.get()
        // Completing a purchase on the splash paywall stores the subscription, sets the third
        // change flag, and opens HomeActivity.
        activity.onPurchaseComplete("order", "")
        assertSubscribedWithResult(activity)
        assertTrue(AppFlags.subscriptionChangedThird)
        assertEquals(HomeActivity::class.java.name, activity.started().component!!.className)
        assertTrue(activity.isFinishing)

        // After the guard has passed, a resume still starts MainStartActivity even though the
        // screen is finishing.
        later()
        controller.pause().resume()
        assertEquals(MainStartActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun newPaywallSelectsYearlyShowsPricesAndTrialLine() {
        // Yearly is selected by default, shown by its check icon.
        BaseSubscriptionActivity.catalog = BaseSubscriptionActivity.Catalog(
            mapOf(MONTHLY to "₹350.00", YEARLY to "₹2100.00"), mapOf(MONTHLY to "P1W", YEARLY to "P3D"))
        var activity = open(SubScriptionActivityNew1::class.java)
        assertEquals(R.drawable.check_iccon, shadowOf(activity.findViewById<ImageView>(R.id.mIVYearSelection).background).createdFromResId)
        assertEquals("₹350.00", activity.text(R.id.txt_monthly_price))
        assertEquals("₹2100.00", activity.text(R.id.txt_yearly_price))
        // The yearly line divides the yearly price by 12, so 2100 / 12 gives 175 per month. The
        // monthly P1W period is shown as 7 days.
        assertEquals("₹175/month as BEST price", activity.text(R.id.txt_year_bottom))
        assertEquals("Enjoy 7 Days Free Trial", activity.text(R.id.txt_month_bottom))

        // Selecting a card swaps the check and round icons between the two selectors.
        activity.click(R.id.mCLMonthLayout)
        assertEquals(R.drawable.check_iccon, shadowOf(activity.findViewById<ImageView>(R.id.mIVMonthSelection).background).createdFromResId)
        assertEquals(R.drawable.check_round, shadowOf(activity.findViewById<ImageView>(R.id.mIVYearSelection).background).createdFromResId)
        activity.click(R.id.mCLYearLayout)
        assertEquals(R.drawable.check_round, shadowOf(activity.findViewById<ImageView>(R.id.mIVMonthSelection).background).createdFromResId)

        // With no monthly trial period, the monthly trial line is hidden.
        BaseSubscriptionActivity.catalog = BaseSubscriptionActivity.Catalog(mapOf(MONTHLY to "₹350.00"), mapOf(MONTHLY to ""))
        activity = open(SubScriptionActivityNew1::class.java)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txt_month_bottom).visibility)
    }

    @Test
    fun newPaywallUnlockBuysTheChosenPlanOncePerSecondAndOnlyOnline() {
        val activity = open(SubScriptionActivityNew1::class.java)
        // A second tap within the same second is ignored, so only one YEARLY launch is recorded.
        activity.click(R.id.mCLUnlockLayout)
        activity.click(R.id.mCLUnlockLayout)
        assertEquals(listOf(YEARLY), BaseSubscriptionActivity.launched)
        Thread.sleep(1100) // this guard reads the wall clock
        // After the guard, choosing the month card makes the next unlock launch MONTHLY. No
        // purchase completes, so the user stays unsubscribed.
        activity.click(R.id.mCLMonthLayout)
        activity.click(R.id.mCLUnlockLayout)
        assertEquals(listOf(YEARLY, MONTHLY), BaseSubscriptionActivity.launched)
        assertFalse(MySharedPrefs(app).isSubscribe)

        // Offline, the unlock shows a toast and the launch list stays at two entries.
        offline()
        Thread.sleep(1100)
        activity.click(R.id.mCLUnlockLayout)
        assertEquals("Please connect internet", ShadowToast.getTextOfLatestToast())
        assertEquals(2, BaseSubscriptionActivity.launched.size)
    }

    @Test
    fun newPaywallPurchaseSuccessAndSharedNavigationGuard() {
        val activity = open(SubScriptionActivityNew1::class.java)
        // Terms and privacy share one navigation guard. A privacy tap right after terms starts
        // nothing until the looper clock moves on.
        activity.click(R.id.Condition)
        assertEquals(TermsConditionActivity::class.java.name, activity.started().component!!.className)
        activity.click(R.id.Privacy)
        assertNull(activity.started())
        later()
        activity.click(R.id.Privacy)
        assertEquals(PrivacyPolicyActivity::class.java.name, activity.started().component!!.className)

        // Purchase success stores the subscription in every place, marks the user premium with an
        // active subscription, and finishes the screen.
        activity.onPurchaseSuccess("order", "")
        assertSubscribedWithResult(activity)
        assertTrue(AppFlags.isPremiumUser && AppFlags.isSubscriptionActive)
        assertTrue(activity.isFinishing)
    }
}
