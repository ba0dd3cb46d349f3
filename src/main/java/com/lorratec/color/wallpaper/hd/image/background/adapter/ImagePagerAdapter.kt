/*
 * Makes one FIT_CENTER ImageView per page, decoding its file with BitmapFactory, and removes that
 * view when the pager drops the page.
 */
package com.lorratec.color.wallpaper.hd.image.background.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/** One page per image file, each shown whole in an ImageView. */
class ImagePagerAdapter(private val context: Context, private val imagePaths: ArrayList<String>) : PagerAdapter() {

    override fun getCount(): Int = imagePaths.size

    /**
     * The key object for each page is its ImageView, so a match is by identity.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // decodeFile returns null for a file it can't decode, which leaves that page blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePaths[position]))
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
