/*
 * Inflates dialog_watch_ad, shows the coin cost and routes its three buttons to the
 * WatchAdListener. The listener decides whether the dialog closes, because no button here
 * dismisses it.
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
 * Offers to unlock a wallpaper for coinCost coins (onConfirm) or by watching an ad
 * (onCancel with watchClicked true); closing is onCancel with watchClicked false.
 */
class WatchAdDialogFragment(private val listener: WatchAdListener, private val coinCost: String) : DialogFragment() {

    interface WatchAdListener {
        /**
         * okClicked is true on every call this dialog makes.
         */
        fun onConfirm(dialog: WatchAdDialogFragment, okClicked: Boolean)
        fun onCancel(dialog: WatchAdDialogFragment, watchClicked: Boolean)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_watch_ad, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // coinCost is already text, so it fills the format argument of unlock_for_coins as given.
        view.findViewById<TextView>(R.id.txtCoinCost).text = getString(R.string.unlock_for_coins, coinCost)
        view.findViewById<View>(R.id.btnUseCoins).setOnClickListener { listener.onConfirm(this, true) }
        // Only watchClicked tells the ad button from the close button, since both call onCancel.
        view.findViewById<View>(R.id.btnWatchAd).setOnClickListener { listener.onCancel(this, true) }
        view.findViewById<View>(R.id.btnCloseDialog).setOnClickListener { listener.onCancel(this, false) }
    }
}
