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
import com.lorratec.color.wallpaper.hd.image.background.common.AppState
import com.lorratec.color.wallpaper.hd.image.background.prefs.SharedPrefs

import f.d.a.a.a.c
import f.g.a.b
import f.g.a.f_2

class SubscriptionActivity : AppCompatActivity(), c.c_2 {

    lateinit var closeIcon: ImageView
    lateinit var oneYearLayout: ConstraintLayout
    lateinit var oneMonthLayout: ConstraintLayout
    lateinit var subscribeButton: Button
    lateinit var oneYearRadio: RadioButton
    lateinit var oneMonthRadio: RadioButton

    lateinit var monthPrizeText: TextView
    lateinit var yearPrizeText: TextView
    lateinit var freeTrialYearText: TextView
    lateinit var freeTrialMonthText: TextView
    lateinit var termsConditionText: TextView
    lateinit var privacyPolicyText: TextView

    var billingProcessor: c? = null
    lateinit var context: Context
    var monthProductKey = ""
    var yearProductKey = ""
    var licenseKey = ""


    override fun e() {
        Log.e(TAG, "onPurchaseHistoryRestored: :: ")
    }


    private fun initBillingProcessor() {
        monthProductKey = getString(R.string.ads_product_key_month)
        yearProductKey = getString(R.string.ads_product_key_year)
        licenseKey = getString(R.string.licenseKey)
        billingProcessor =
            c(context, licenseKey, this)
        billingProcessor?.v()

    }

    private fun setupClickListeners() {
        closeIcon.setOnClickListener {
            onBackPressed()
        }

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
        monthPrizeText = findViewById(R.id.txtMonthPrize)
        yearPrizeText = findViewById(R.id.txtYearPrize)
        freeTrialYearText = findViewById(R.id.txtFreeTrialYear)
        freeTrialMonthText = findViewById(R.id.txtFreeTrialMonth)
        termsConditionText = findViewById(R.id.txtTearmsCondition)
        privacyPolicyText = findViewById(R.id.txtPrivacyPolicy)
    }


    private fun startPurchase(keyId: String) {
        billingProcessor!!.n(keyId)
        billingProcessor!!.K(this, keyId,"")


    }


    override fun i() {
        Log.e(TAG, "onBillingInitialized: :::::")
    }

    private fun setPrices() {
        val yearly =
            SharedPrefs.getString(context, "price_year", "\u20b92100.00")

        val month =
            SharedPrefs.getString(context, "price_month", "\u20b9350.00")

        SharedPrefs.getString(context, "price_week", "\u20b999.00")

        val yearAmount: String = yearly!!.substring(0, yearly.length - 3)
        yearPrizeText.text = yearAmount

        val monthAmount: String = month!!.substring(0, month.length - 3)
        monthPrizeText.text = monthAmount
    }

    override fun k(productId: String, details: TransactionDetails?) {
        Log.e(TAG, "onProductPurchased:  developerPayload :: -> ${details!!.i.g.j}")
        Log.e(TAG, "onProductPurchased:  orderId :: -> ${details.i.g.e}")
        Log.e(TAG, "onProductPurchased:  packageName :: -> ${details.i.g.f}")
        Log.e(TAG, "onProductPurchased:  autoRenewing :: -> ${details.i.g.l}")
        Log.e(TAG, "onProductPurchased:  purchaseTime :: -> ${details.i.g.h}")
        Log.e(TAG, "onProductPurchased:  purchaseState :: -> ${details.i.g.i}")

        if (productId == monthProductKey) {
            SharedPrefs.setBoolean(context, "subscribed", true)
        } else if (productId == yearProductKey) {
            SharedPrefs.setBoolean(context, "subscribed", true)
        }
        AppState.subscriptionChangedFirst = true
        AppState.subscriptionChangedSecond = true
        AppState.subscriptionChangedThird = true
        AppState.subscriptionChangedFourth = true
        AppState.subscriptionChangedFifth = true

        finish()



    }

    override fun v(errorCode: Int, error: Throwable?) {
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
            if (billingProcessor != null) {
                if (!billingProcessor!!.u(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    companion object {
        private val TAG = SubscriptionActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)

        var background = findViewById<ImageView>(R.id.imgBack)
        (b.v(this).q(R.drawable.sub_ic_shape).c() as f_2)
            .P0(background!!)
        context = this


        initBillingProcessor()
        bindViews()
        setPrices()
        setupClickListeners()


    }

    override fun onResume() {
        super.onResume()
        SolidWallpaperApplication.ResumeHandler.instance.onActivityResumed(this)
    }
}
