/*
 * Shows each GalleryImage as a grid cell, with Glide loading its file and a mark shown when it is
 * selected. The images list, shared with subclasses, holds all selection state. A tap flips one
 * image's isSelected, rebinds that cell and reports the new total to the listener. Subclasses
 * change what a tap does by overriding onImageClicked.
 */
package app.resource.ids.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.model.GalleryImage
import com.bumptech.glide.Glide
import com.lorratec.color.wallpaper.hd.image.background.R
import java.io.File

/** Grid of gallery images; a tap selects or unselects one, and the listener gets the selected count. */
open class GalleryAdapter(
    protected val images: ArrayList<GalleryImage?>,
    private val context: Context,
    protected val listener: OnImageSelectListener
) : RecyclerView.Adapter<GalleryAdapter.ImageHolder>() {

    interface OnImageSelectListener {
        fun onItemSelected(imageCount: Int)
        fun onItemUnselected(imageCount: Int)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imgGallery)
        val selectedMark: View = view.findViewById(R.id.imgSelected)
    }

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder =
        ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false))

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // Every entry must be non-null, because !! throws on a null one.
        val image = images[position]!!
        Glide.with(context).load(File(image.path)).centerCrop().into(holder.image)
        holder.selectedMark.visibility = if (image.isSelected) View.VISIBLE else View.GONE
        // The click reads bindingAdapterPosition when the tap happens, not the bound position, so
        // a recycled or moved cell acts on the item it now shows.
        holder.itemView.setOnClickListener { onImageClicked(holder.bindingAdapterPosition) }
    }

    /**
     * Counts over the whole list after a toggle. For example, with two images selected, selecting
     * a third reports 3.
     */
    protected fun selectedCount(): Int = images.count { it!!.isSelected }

    protected open fun onImageClicked(position: Int) {
        val image = images[position]!!
        image.isSelected = !image.isSelected
        notifyItemChanged(position)
        if (image.isSelected) listener.onItemSelected(selectedCount()) else listener.onItemUnselected(selectedCount())
    }
}
