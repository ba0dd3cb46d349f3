// Stand-in for the subscription library's BaseSubscriptionActivity, which no registry here serves.
// It is a billing stand-in and answers unpaid: its products' prices and free-trial periods are what
// a test or run puts in `catalog`, a launched purchase is only recorded, and only a test's own call
// to onPurchaseComplete/onPurchaseSuccess completes one.
package com.vasundhara.vision.subscription.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

abstract class BaseSubscriptionActivity : AppCompatActivity() {

    /** Product ids to prices, product ids to ISO 8601 trial periods ("" for none), and the trial code. */
    class Catalog(val prices: Map<String, String>, val trials: Map<String, String>, val trialCode: String = "")

    private val prices by lazy { MutableLiveData(catalog.prices) }
    private val trials by lazy { MutableLiveData(catalog.trials) }

    open fun onPurchaseComplete(orderId: String, str: String) {}

    open fun onPurchaseSuccess(orderId: String, str: String) {}

    fun priceData(): LiveData<Map<String, String>> = prices

    fun getProductPrices(): LiveData<Map<String, String>> = prices

    fun trialPeriodData(): LiveData<Map<String, String>> = trials

    fun getFreeTrialPeriods(): LiveData<Map<String, String>> = trials

    fun trialCodeData(): LiveData<String> = MutableLiveData(catalog.trialCode)

    fun launchSubscription() {
        launched += MONTHLY
    }

    fun purchaseMonthly() {
        launched += MONTHLY
    }

    fun purchaseYearly() {
        launched += YEARLY
    }

    companion object {
        const val MONTHLY = "subscribe_monthly_solidcolor"
        const val YEARLY = "subscribe_yearly_solidcolor"

        @JvmStatic
        var catalog = Catalog(emptyMap(), emptyMap())

        /** The product ids whose purchase flow was launched; none of them completes here. */
        @JvmStatic
        val launched = ArrayList<String>()
    }
}
