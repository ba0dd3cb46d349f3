/*
 * Overrides GalleryAdapter's tap rule so that one image at most is selected. It then rebinds every
 * cell, because a mark on any other cell may have been cleared.
 */
package app.resource.ids.adapter

import android.content.Context
import app.resource.ids.model.GalleryImage

/** Gallery grid in which one image at most is selected: selecting one unselects the others. */
class GallerySingleAdapter(
    images: ArrayList<GalleryImage?>,
    context: Context,
    listener: OnImageSelectListener
) : GalleryAdapter(images, context, listener) {

    interface OnImageSelectListener : GalleryAdapter.OnImageSelectListener

    override fun onImageClicked(position: Int) {
        val image = images[position]!!
        if (image.isSelected) {
            image.isSelected = false
            listener.onItemUnselected(selectedCount())
        } else {
            // Clearing every image first means the listener always gets 1 here. For example, with
            // A selected, tapping B unselects A and reports 1.
            images.forEach { it!!.isSelected = false }
            image.isSelected = true
            listener.onItemSelected(selectedCount())
        }
        refresh()
    }

    fun refresh() = notifyDataSetChanged()
}
