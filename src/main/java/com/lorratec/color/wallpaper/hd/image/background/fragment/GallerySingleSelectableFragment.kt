/*
 * Shows a three-column grid of non-GIF images, taken from external storage and then internal
 * storage, in which the user picks through GallerySingleAdapter. onViewCreated loads the list,
 * keeps it in images and hands the same list to the adapter. An adapter listener forwards each
 * selection to the SelectionListener passed to the constructor, and the caller can then read the
 * choice with getSelectedImages. refreshAdapter and getSelectedImages only have effect after
 * onViewCreated has built the adapter and the list.
 */
package com.lorratec.color.wallpaper.hd.image.background.fragment

import android.app.Activity
import android.os.Bundle
import android.provider.MediaStore
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.adapter.GallerySingleAdapter
import app.resource.ids.decoration.GridSpacingItemDecoration
import app.resource.ids.model.GalleryImage
import com.lorratec.color.wallpaper.hd.image.background.R

class GallerySingleSelectableFragment : Fragment {

    companion object {
        // Paths of all non-GIF images on external and internal storage
        fun loadImages(activity: Activity?): ArrayList<GalleryImage?> {
            val images = ArrayList<GalleryImage?>()
            val externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME)
            val selection = " NOT mime_type = 'image/gif'"
            var imageCursor = activity!!.contentResolver.query(externalContentUri, projection, selection, null, null)!!
            var column = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            var imagePath = ""
            while (imageCursor.moveToNext()) {
                imagePath = imageCursor.getString(column)
                images.add(GalleryImage(imagePath, false))
            }
            imageCursor.close()
            // Images from internal storage as well
            val internalContentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI
            val selection2 = " NOT mime_type ='image/gif'"
            // activity is already known to be non-null after the !! on the first query, so no
            // second check is needed here.
            imageCursor = activity.contentResolver.query(internalContentUri, projection, selection2, null, null)!!
            column = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

            while (imageCursor.moveToNext()) {
                imagePath = imageCursor.getString(column)
                images.add(GalleryImage(imagePath, false))
            }
            imageCursor.close()
            return images
        }
    }

    private var subscribeButton: ConstraintLayout? = null
    private var subscribeLayout: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null
    private var noImagesLayout: ConstraintLayout? = null
    private var images: ArrayList<GalleryImage?>? = null
    private var adapter: GallerySingleAdapter? = null
    /**
     * Stays null when the no-argument constructor is used.
     */
    private var listener: SelectionListener? = null

    /**
     * No-argument constructor used when the framework recreates the fragment. In that case
     * listener stays null and selections are not reported.
     */
    constructor() {}
    constructor(listener: SelectionListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gallery_selectable, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        System.gc()
        Runtime.getRuntime().gc()
        subscribeButton = view.findViewById(R.id.btnSubscribe)
        subscribeLayout = view.findViewById(R.id.layoutSubscribe)
        recyclerView = view.findViewById(R.id.recyclerWallpaper)
        noImagesLayout = view.findViewById(R.id.noImages)
        subscribeLayout!!.visibility = View.GONE
        images = loadImages(activity)
        // loadImages always returns a list, so only an empty result shows the placeholder.
        if (images == null || images!!.size <= 0) {
            recyclerView!!.visibility = View.GONE
            noImagesLayout!!.visibility = View.VISIBLE
        } else {
            recyclerView!!.visibility = View.VISIBLE
            noImagesLayout!!.visibility = View.GONE

                val numberOfColumns = 3
                val layoutManager = GridLayoutManager(activity, numberOfColumns)
                recyclerView!!.layoutManager = layoutManager
                // 8 dp converted to pixels for the grid spacing, for example 24 px at density 3.0.
                val spacing = dpToPx(8)
                val spacingItemDecoration = GridSpacingItemDecoration(numberOfColumns, spacing, true)
                recyclerView!!.addItemDecoration(spacingItemDecoration)
                recyclerView!!.itemAnimator = DefaultItemAnimator()
                // Only selection is forwarded, and the count argument is dropped; deselection
                // reports nothing.
                val selectListener = object : GallerySingleAdapter.OnImageSelectListener {
                    override fun onItemSelected(imageCount: Int) {
                        // A fragment built without a listener reports nothing.
                        listener?.onSelectionChanged()
                    }

                    override fun onItemUnselected(imageCount: Int) {
                    }
                }
                // The adapter shares the images list, so getSelectedImages sees the same
                // GalleryImage objects the grid shows.
                adapter = GallerySingleAdapter(images!!, activity!!, selectListener)
                recyclerView!!.adapter = adapter
        }
    }

    /**
     * Rounds dp times display density; for example 8 dp at density 1.5 gives 12 px.
     */
    fun dpToPx(dp: Int): Int {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics))
    }

    /**
     * Walks images in order and keeps the entries whose isSelected is true; a null element throws
     * on the !!. It is empty before onViewCreated.
     */
    fun getSelectedImages(): ArrayList<GalleryImage?> {
        val selectedImages = ArrayList<GalleryImage?>()
        if (images != null) {
            var i = 0
            val lastIndex = images!!.size - 1
            while (i <= lastIndex) {
                if (images!![i]!!.isSelected) {
                    selectedImages.add(images!![i])
                }
                i++
            }
        }
        return selectedImages
    }

    /**
     * Before onViewCreated the adapter is null and this call does nothing.
     */
    fun refreshAdapter() {
        if (adapter != null) {
            adapter!!.refresh()
        }
    }

    /**
     * The callback carries no data; an implementer calls getSelectedImages to learn what was
     * picked.
     */
    interface SelectionListener {
        fun onSelectionChanged()
    }
}
