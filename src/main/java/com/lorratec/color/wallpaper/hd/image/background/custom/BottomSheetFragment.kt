/*
 * Inflates fragment_bottom_sheet and fills its icon, title, message and two buttons from the
 * constructor's values. Each button hands the fragment back to the BottomSheetListener. The
 * listener decides what happens next, dismissing included, because neither button dismisses the
 * sheet itself.
 */
package com.lorratec.color.wallpaper.hd.image.background.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorratec.color.wallpaper.hd.image.background.R

/** A bottom sheet asking one question, with a primary and a secondary answer. */
class BottomSheetFragment(
    private val title: String,
    private val message: String,
    private val primaryText: String,
    private val secondaryText: String,
    private val iconRes: Int,
    private val listener: BottomSheetListener
) : BottomSheetDialogFragment() {

    interface BottomSheetListener {
        fun onPrimaryClick(fragment: BottomSheetFragment?)
        fun onSecondaryClick(fragment: BottomSheetFragment?)
    }

    /**
     * attachToRoot is false because the dialog adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are filled in onViewCreated, after onCreateView has inflated the layout they
        // are found in.
        view.findViewById<ImageView>(R.id.imgIcon).setImageResource(iconRes)
        view.findViewById<TextView>(R.id.txtTitle).text = title
        view.findViewById<TextView>(R.id.txtMessage).text = message
        view.findViewById<Button>(R.id.btnPrimary).apply {
            text = primaryText
            // this@BottomSheetFragment is needed because inside apply, this refers to the Button.
            setOnClickListener { listener.onPrimaryClick(this@BottomSheetFragment) }
        }
        view.findViewById<Button>(R.id.btnSecondary).apply {
            text = secondaryText
            setOnClickListener { listener.onSecondaryClick(this@BottomSheetFragment) }
        }
    }
}
