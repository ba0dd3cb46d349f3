/*
 * Lists every non-GIF image in the external MediaStore in a three-column grid, or shows a
 * placeholder when there are none. onViewCreated hides the subscribe layout, fills images through
 * loadImages and gives that same list to GalleryAdapter, using a listener that ignores selection
 * events. getSelectedImages then reads the isSelected flags on those shared objects. It returns an
 * empty list until onViewCreated has run.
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
import app.resource.ids.adapter.GalleryAdapter
import app.resource.ids.decoration.GridSpacingItemDecoration
import app.resource.ids.model.GalleryImage
import com.lorratec.color.wallpaper.hd.image.background.R

class GallerySelectableFragment : Fragment() {

    companion object {
        // Paths of all non-GIF images on external storage
        fun loadImages(activity: Activity?): ArrayList<GalleryImage?> {
            val images = ArrayList<GalleryImage?>()
            val externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME)
            // SQL filter on the MIME type column; a row whose mime_type is NULL also fails this
            // test, because NOT NULL is not true in SQL.
            val selection = " NOT mime_type = 'image/gif'"
            val imageCursor = activity!!.contentResolver.query(externalContentUri, projection, selection, null, null)!!
            val uriColumn = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (imageCursor.moveToNext()) {
                val imagePath = imageCursor.getString(uriColumn)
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
    private var adapter: GalleryAdapter? = null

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
        // The subscribe layout is hidden on every entry to this view.
        subscribeLayout!!.visibility = View.GONE
        images = loadImages(activity)
        // loadImages never returns null, so in practice only the size decides between grid and
        // placeholder.
        if (images == null || images!!.size <= 0) {
            recyclerView!!.visibility = View.GONE
            noImagesLayout!!.visibility = View.VISIBLE
        } else {
            recyclerView!!.visibility = View.VISIBLE
            noImagesLayout!!.visibility = View.GONE

                val numberOfColumns = 3
                val layoutManager = GridLayoutManager(activity, numberOfColumns)
                recyclerView!!.layoutManager = layoutManager
                // 8 dp becomes pixels for the spacing between cells, for example 16 px at density
                // 2.0.
                val spacing = dpToPx(8)
                val spacingItemDecoration = GridSpacingItemDecoration(numberOfColumns, spacing, true)
                recyclerView!!.addItemDecoration(spacingItemDecoration)
                recyclerView!!.itemAnimator = DefaultItemAnimator()
                // The adapter requires a listener, but this screen does not react to selection
                // counts.
                val listener: GalleryAdapter.OnImageSelectListener = EmptySelectionListener()
                adapter = GalleryAdapter(images!!, activity!!, listener)
                recyclerView!!.adapter = adapter
        }
    }

    /**
     * applyDimension multiplies dp by the display density and the result is rounded; for example 8
     * dp at density 2.75 gives 22 px. The fragment must be attached for resources to resolve.
     */
    fun dpToPx(dp: Int): Int {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics))
    }

    /**
     * Keeps the list order of images; every element must be non-null, or the !! on it throws.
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
     * No-op callbacks so that GalleryAdapter can be built without any selection handling.
     */
    internal class EmptySelectionListener : GalleryAdapter.OnImageSelectListener {
        override fun onItemSelected(imageCount: Int) {}
        override fun onItemUnselected(imageCount: Int) {}
    }
}
