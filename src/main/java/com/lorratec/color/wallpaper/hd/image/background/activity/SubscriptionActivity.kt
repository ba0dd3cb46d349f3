/*
 * Shows a subscription screen with a monthly and a yearly plan, and runs the purchase through the
 * anjlab BillingProcessor. onCreate sets the context, starts billing, binds the views, fills in
 * prices from preferences and wires up the listeners, in that order. The two radio buttons hold
 * the chosen plan, and the subscribe button reads them to pick a product id. Billing callbacks
 * report back to this activity. After a purchase it stores a subscribed flag, raises the AppFlags
 * change flags and closes. Activity results with one request code are passed on to the processor.
 */
package com.lorratec.color.wallpaper.hd.image.background.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.anjlab.android.iab.v3.TransactionDetails
import com.lorratec.color.wallpaper.hd.image.background.R
import com.lorratec.color.wallpaper.hd.image.background.SolidWallpaperApplication
import constants.AppFlags
import app.resource.ids.prefs.PrefsUtil

import com.anjlab.android.iab.v3.BillingProcessor
import com.bumptech.glide.Glide

class SubscriptionActivity : AppCompatActivity(), BillingProcessor.IBillingHandler {

    lateinit var closeIcon: ImageView
    lateinit var oneYearLayout: ConstraintLayout
    lateinit var oneMonthLayout: ConstraintLayout
    lateinit var subscribeButton: Button
    lateinit var oneYearRadio: RadioButton
    lateinit var oneMonthRadio: RadioButton

    lateinit var monthPriceText: TextView
    lateinit var yearPriceText: TextView
    lateinit var freeTrialYearText: TextView
    lateinit var freeTrialMonthText: TextView
    lateinit var termsConditionText: TextView
    lateinit var privacyPolicyText: TextView

    /**
     * Stays null until initBillingProcessor runs in onCreate. startPurchase dereferences it with
     * !!, so the first click must come after onCreate.
     */
    var billingProcessor: BillingProcessor? = null
    lateinit var context: Context
    /**
     * These keys are filled from string resources in initBillingProcessor. onProductPurchased
     * compares the purchased product id against them.
     */
    var monthProductKey = ""
    var yearProductKey = ""
    var licenseKey = ""


    override fun onPurchaseHistoryRestored() {
        Log.e(TAG, "onPurchaseHistoryRestored: :: ")
    }


    /**
     * Reads the product keys and the license key from resources, then builds and initializes the
     * processor with this activity as its handler. It uses the context field, so that field must
     * be assigned first.
     */
    private fun initBillingProcessor() {
        monthProductKey = getString(R.string.ads_product_key_month)
        yearProductKey = getString(R.string.ads_product_key_year)
        licenseKey = getString(R.string.licenseKey)
        billingProcessor =
            BillingProcessor(context, licenseKey, this)
        billingProcessor?.initialize()

    }

    private fun setupClickListeners() {
        closeIcon.setOnClickListener {
            onBackPressed()
        }

        // Every plan handler sets both radios itself, so exactly one stays checked and only the
        // matching free-trial text is visible.
        oneMonthLayout.setOnClickListener {
            oneMonthRadio.isChecked = true
            oneYearRadio.isChecked = false
            freeTrialMonthText.visibility = View.VISIBLE
            freeTrialYearText.visibility = View.GONE
        }
        oneYearLayout.setOnClickListener {
            oneMonthRadio.isChecked = false
            oneYearRadio.isChecked = true
            freeTrialMonthText.visibility = View.GONE
            freeTrialYearText.visibility = View.VISIBLE
        }

        oneYearRadio.setOnClickListener {
            oneMonthRadio.isChecked = false
            oneYearRadio.isChecked = true
            freeTrialMonthText.visibility = View.GONE
            freeTrialYearText.visibility = View.VISIBLE

        }

        oneMonthRadio.setOnClickListener {
            oneMonthRadio.isChecked = true
            oneYearRadio.isChecked = false
            freeTrialMonthText.visibility = View.VISIBLE
            freeTrialYearText.visibility = View.GONE
        }
        subscribeButton.setOnClickListener {
            // The monthly key is used only when the month radio is checked. In every other case,
            // including when neither radio is checked, the yearly key is used.
            startPurchase(
                if (oneMonthRadio.isChecked) {
                    resources.getString(R.string.ads_product_key_month)
                } else {
                    resources.getString(R.string.ads_product_key_year)
                }
            )
        }

        termsConditionText.setOnClickListener {
            startActivity(Intent(context,TermsConditionActivity::class.java))
        }

        privacyPolicyText.setOnClickListener {
            startActivity(Intent(context,PrivacyPolicyActivity::class.java))
        }
    }

    private fun bindViews() {
        closeIcon = findViewById(R.id.icClose)
        oneYearLayout = findViewById(R.id.cstOneYear)
        oneMonthLayout = findViewById(R.id.cstOneMonth)
        subscribeButton = findViewById(R.id.btnSubscribe)
        oneYearRadio = findViewById(R.id.rdoOneYear)
        oneMonthRadio = findViewById(R.id.rdoOneMonth)
        monthPriceText = findViewById(R.id.txtMonthPrize)
        yearPriceText = findViewById(R.id.txtYearPrize)
        freeTrialYearText = findViewById(R.id.txtFreeTrialYear)
        freeTrialMonthText = findViewById(R.id.txtFreeTrialMonth)
        termsConditionText = findViewById(R.id.txtTearmsCondition)
        privacyPolicyText = findViewById(R.id.txtPrivacyPolicy)
    }


    private fun startPurchase(keyId: String) {
        billingProcessor!!.isSubscribed(keyId)
        billingProcessor!!.subscribe(this, keyId,"")


    }


    override fun onBillingInitialized() {
        Log.e(TAG, "onBillingInitialized: :::::")
    }

    /**
     * The prices come from preferences, with rupee defaults used when nothing is stored. Removing
     * the last three characters drops the decimal part: "₹2100.00" becomes "₹2100". Any stored
     * value must therefore be at least three characters long, or substring throws.
     */
    private fun setPrices() {
        val yearly =
            PrefsUtil.getString(context, "price_year", "\u20b92100.00")

        val month =
            PrefsUtil.getString(context, "price_month", "\u20b9350.00")

        PrefsUtil.getString(context, "price_week", "\u20b999.00")

        val yearAmount: String = yearly!!.substring(0, yearly.length - 3)
        yearPriceText.text = yearAmount

        val monthAmount: String = month!!.substring(0, month.length - 3)
        monthPriceText.text = monthAmount
    }

    /**
     * details is dereferenced with !!, so a null value throws before anything is saved.
     */
    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        Log.e(TAG, "onProductPurchased:  developerPayload :: -> ${details!!.purchaseInfo.purchaseData.developerPayload}")
        Log.e(TAG, "onProductPurchased:  orderId :: -> ${details.purchaseInfo.purchaseData.orderId}")
        Log.e(TAG, "onProductPurchased:  packageName :: -> ${details.purchaseInfo.purchaseData.packageName}")
        Log.e(TAG, "onProductPurchased:  autoRenewing :: -> ${details.purchaseInfo.purchaseData.autoRenewing}")
        Log.e(TAG, "onProductPurchased:  purchaseTime :: -> ${details.purchaseInfo.purchaseData.purchaseTime}")
        Log.e(TAG, "onProductPurchased:  purchaseState :: -> ${details.purchaseInfo.purchaseData.purchaseState}")

        // Both known plans set the same subscribed flag. Any other product id leaves the
        // preference untouched, but the code still raises the AppFlags and finishes.
        if (productId == monthProductKey) {
            PrefsUtil.putBoolean(context, "subscribed", true)
        } else if (productId == yearProductKey) {
            PrefsUtil.putBoolean(context, "subscribed", true)
        }
        // Each of these flags is set to true so that other screens, which read AppFlags, can see
        // that the subscription changed.
        AppFlags.subscriptionChangedFirst = true
        AppFlags.subscriptionChangedSecond = true
        AppFlags.subscriptionChangedThird = true
        AppFlags.subscriptionChangedFourth = true
        AppFlags.subscriptionChangedFifth = true

        // Closes the subscription screen once the purchase has been recorded.
        finish()



    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {
        // If error or its cause is null, the !! throws. The catch block then logs a generic line
        // in place of the details.
        try {
            Log.e(TAG, "onBillingError: errorCode : $errorCode")
            Log.e(TAG, "onBillingError: getCause : ${error!!.cause!!.message}")
            Log.e(TAG, "onBillingError: getMessage : ${error.message}")
        } catch (e: Exception) {
            Log.e(TAG, "onBillingError: Exception Cause")
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for this request code are handled by the billing processor
        if (requestCode == 32459) {
            // Results are forwarded only when the processor exists. If it does not handle them,
            // super is called a second time.
            if (billingProcessor != null) {
                if (!billingProcessor!!.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    companion object {
        /**
         * The class's simple name, used as the log tag by every log call in this activity.
         */
        private val TAG = SubscriptionActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)

        val background = findViewById<ImageView>(R.id.imgBack)
        Glide.with(this).load(R.drawable.sub_ic_shape).centerCrop()
            .into(background)
        // The context must be set before initBillingProcessor, which passes it to the
        // BillingProcessor constructor.
        context = this


        initBillingProcessor()
        // The views must be bound before setPrices and setupClickListeners. Both use lateinit view
        // fields, which would throw UninitializedPropertyAccessException if read unset.
        bindViews()
        setPrices()
        setupClickListeners()


    }

    override fun onResume() {
        super.onResume()
        // Reports every resume to the application's shared handler instance.
        SolidWallpaperApplication.ResumeHandler.instance.onActivityResumed(this)
    }
}
