/*
 * Inflates dialog_need_coin, shows the cost and routes its three buttons to the
 * CoinDialogListener. The listener must dismiss the dialog if it should close, because no button
 * here does so.
 */
package com.lorratec.color.wallpaper.hd.image.background.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lorratec.color.wallpaper.hd.image.background.R

/**
 * Says that coinCost coins are needed: buying coins is onConfirm, watching an ad is onCancel with
 * watchClicked true, closing is onCancel with watchClicked false.
 */
class YouNeedCoinDialogFragment(private val listener: CoinDialogListener, private val coinCost: Int) : DialogFragment() {

    interface CoinDialogListener {
        /**
         * okClicked is true on every call this dialog makes.
         */
        fun onConfirm(dialog: YouNeedCoinDialogFragment, okClicked: Boolean)
        fun onCancel(dialog: YouNeedCoinDialogFragment, watchClicked: Boolean)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_need_coin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Int cost fills the format argument of you_need_coins.
        view.findViewById<TextView>(R.id.txtCoinCost).text = getString(R.string.you_need_coins, coinCost)
        view.findViewById<View>(R.id.btnBuyCoins).setOnClickListener { listener.onConfirm(this, true) }
        // Only watchClicked tells the ad button from the close button, since both call onCancel.
        view.findViewById<View>(R.id.btnWatchAd).setOnClickListener { listener.onCancel(this, true) }
        view.findViewById<View>(R.id.btnCloseDialog).setOnClickListener { listener.onCancel(this, false) }
    }
}
