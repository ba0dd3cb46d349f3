/*
 * Builds each page from item_wallpaper_week: Glide loads the wallpaper's imageUrl, and the lock
 * layout shows only when isLocked is true. Both unlock buttons pass the page's position to the
 * PageActionListener, which decides what unlocking does. After a change, notifyDataSetChanged
 * rebuilds every page, because getItemPosition returns POSITION_NONE.
 */
package app.resource.ids.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.lorratec.color.wallpaper.hd.image.background.R
import com.lorratec.color.wallpaper.hd.image.background.newModel.WallpaperWeekNewModelClass

/** A page per wallpaper of the week; a locked one shows its lock and two ways to unlock it. */
class WallpaperWeekPagerAdapter(
    private val context: Context,
    private val wallpapers: List<WallpaperWeekNewModelClass>,
    private val listener: PageActionListener
) : PagerAdapter() {

    interface PageActionListener {
        fun onCoinsUnlock(position: Int)
        fun onAdUnlock(position: Int)
    }

    override fun getCount(): Int = wallpapers.size

    /**
     * instantiateItem returns the page view itself as its key, so a match is by identity.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    /** Pages are rebuilt on notifyDataSetChanged, so an unlocked page loses its lock. */
    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_week, container, false)
        val wallpaper = wallpapers[position]
        Glide.with(context).load(wallpaper.imageUrl).into(page.findViewById<ImageView>(R.id.imgWeekWallpaper))
        page.findViewById<View>(R.id.layoutLock).visibility = if (wallpaper.isLocked) View.VISIBLE else View.GONE
        // The position is fixed when the page is made, and rebuilt pages capture fresh positions.
        // The listeners are set whether or not the page is locked.
        page.findViewById<View>(R.id.btnUnlockCoins).setOnClickListener { listener.onCoinsUnlock(position) }
        page.findViewById<View>(R.id.btnUnlockAd).setOnClickListener { listener.onAdUnlock(position) }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
