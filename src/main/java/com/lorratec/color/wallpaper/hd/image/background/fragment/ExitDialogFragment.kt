/*
 * Shows a dialog whose window is painted with mBitmap and stretched to the full display width and
 * the parent's height, holding a close button and a positive button. onCreate sets a titleless
 * style, onCreateDialog installs the bitmap as the window background, onViewCreated wires the
 * buttons and animates them, and onActivityCreated resizes and centres the window. Button taps go
 * only to OnExitListener.
 */
package com.lorratec.color.wallpaper.hd.image.background.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lorratec.color.wallpaper.hd.image.background.R

/**
 * Exit dialog drawn over mBitmap. Both button taps only call mListener with this fragment, so the
 * dialog never dismisses itself; the listener decides. Recreated by the system, it has neither
 * and closes.
 */
class ExitDialogFragment (val mListener : OnExitListener? = null,val mBitmap: Bitmap? = null) : DialogFragment(){


    /**
     * Each callback receives the fragment itself, so the implementer can dismiss it or read its
     * state.
     */
    interface OnExitListener {
        fun onCloseClicked(fragment : ExitDialogFragment)
        fun onPositiveClicked(fragment : ExitDialogFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style has to be set here, before onCreateDialog builds the dialog, for it to apply
        // to that dialog.
        setStyle(STYLE_NO_TITLE, R.style.materialButton)
        if (mListener == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_exit, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pop both buttons back to full size shortly after the view appears
        Handler().postDelayed({
            view.apply {
                findViewById<View>(R.id.img_close).animate().scaleX(1f).scaleY(1f).setDuration(200).start()
                view.findViewById<View>(R.id.img_positive).animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            }
        } , 100)
        view.findViewById<View>(R.id.img_positive).setOnClickListener {
            mListener?.onPositiveClicked(this)
        }
        view.findViewById<View>(R.id.img_close).setOnClickListener { mListener?.onCloseClicked(this) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Log.d("TAG====>","onCreateDialog: ")
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // The bitmap replaces the window's default background, so it covers whatever area
        // onActivityCreated later gives the window.
        window!!.setBackgroundDrawable(BitmapDrawable(resources,mBitmap))
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.d("dsfdsfdsfdsfdsfds","onDismiss: ")
    }

    /**
     * Looks up the platform dimension named navigation_bar_height and returns its size in pixels,
     * or 0 when the lookup yields id 0; context must not be null.
     */
    fun getNavigationBarHeight(context: Context?): Int {
        val resources = context!!.resources
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) {
            resources.getDimensionPixelSize(id)
        } else 0
    }

    /**
     * Runs after the dialog exists, so the size set here overrides the dialog's default window
     * size.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d("TAG====>","onActivityCreated: ")
        val metrics = DisplayMetrics()


        @Suppress("DEPRECATION")
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)


        val width = metrics.widthPixels
        val navHeight = getNavigationBarHeight(context)
        Log.d("NAV_HEIGHT===>>","onActivityCreated: $navHeight")

        val window = dialog!!.window!!
        // Width comes from the display metrics, so on a display 1080 px wide the window is 1080 px
        // wide and as tall as its parent.
        window.setLayout(width,ViewGroup.LayoutParams.MATCH_PARENT)
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        window.attributes = lp
    }

}
