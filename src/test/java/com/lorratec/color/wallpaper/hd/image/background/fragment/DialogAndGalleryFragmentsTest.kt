/*
 * Robolectric tests check ExitDialogFragment and the two gallery fragments against a
 * FakeMediaStore installed for each test instance. add() commits a fragment into a bare
 * FragmentActivity and idles the main looper. grid() and relayout() measure and lay out the
 * RecyclerView at 1080 by 1920 so its view holders exist. tap() clicks a row and lays out again so
 * the next lookup sees rebound rows. The tests cover gallery contents, column count, selection
 * rules, cursor closing, and what survives an activity recreation.
 */
package com.lorratec.color.wallpaper.hd.image.background.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorratec.color.wallpaper.hd.image.background.FakeMediaStore
import com.lorratec.color.wallpaper.hd.image.background.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialogAndGalleryFragmentsTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val mediaStore = FakeMediaStore.install()

    private fun add(fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idling runs work the fragment posted to the main looper before the test reads its views.
        ShadowLooper.idleMainLooper()
    }

    private fun grid(fragment: Fragment): RecyclerView {
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerWallpaper)
        // A RecyclerView creates view holders only during layout, so without this
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        return grid
    }

    private fun tap(grid: RecyclerView, position: Int) {
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // A click can change selection marks, and laying out again binds those changes before the
        // next holder lookup.
        relayout(grid)
    }

    private fun relayout(grid: RecyclerView) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
    }

    @Test
    fun exitDialogShowsTheBitmapAndHandsBothButtonsToTheListener() {
        val calls = ArrayList<Pair<String, ExitDialogFragment>>()
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val dialog = ExitDialogFragment(object : ExitDialogFragment.OnExitListener {
            override fun onCloseClicked(fragment: ExitDialogFragment) { calls += "close" to fragment }
            override fun onPositiveClicked(fragment: ExitDialogFragment) { calls += "positive" to fragment }
        }, bitmap)
        dialog.show(activity.supportFragmentManager, "exit")
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        val background = dialog.requireDialog().window!!.decorView.background as BitmapDrawable
        // assertSame proves that the very bitmap passed in becomes the window background.
        assertSame(bitmap, background.bitmap)
        dialog.requireView().findViewById<View>(R.id.img_positive).performClick()
        dialog.requireView().findViewById<View>(R.id.img_close).performClick()
        // Both clicks are delivered in click order, and each hands back the dialog itself.
        assertEquals(listOf("positive" to dialog, "close" to dialog), calls)
    }

    @Test
    fun selectableGalleryShowsNonGifImagesInThreeColumnsAndTracksSelection() {
        val dir = activity.cacheDir
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // There are four rows, one of them a GIF whose path has no file behind it.
        mediaStore.add(uri, FakeMediaStore.imageFile(dir, "a.png"))
            .add(uri, "/sdcard/anim.gif", "image/gif")
            .add(uri, FakeMediaStore.imageFile(dir, "b.png", Color.BLUE))
            .add(uri, FakeMediaStore.imageFile(dir, "c.png", Color.GREEN))
        val fragment = GallerySelectableFragment()
        add(fragment)
        val grid = grid(fragment)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        // The grid holds three items because the GIF row is left out.
        assertEquals(3, grid.adapter!!.itemCount)
        tap(grid, 2)
        tap(grid, 0)
        tap(grid, 1)
        tap(grid, 1)
        // Tapping position 1 twice leaves it unselected, so only the rows at 0 and 2 remain, and
        // they come back as a then c.
        assertEquals(listOf("a.png", "c.png"), fragment.getSelectedImages().map { it!!.path.substringAfterLast('/') })
        // The one query cursor must be closed once the list is built.
        assertTrue(mediaStore.cursors.single().isClosed)
    }

    @Test
    fun selectableGalleryWithNoImagesShowsTheNoImagesView() {
        val fragment = GallerySelectableFragment()
        add(fragment)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.recyclerWallpaper).visibility)
        // With no rows the grid is hidden and the no-images view is shown instead.
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.noImages).visibility)
    }

    @Test
    fun singleGalleryListsExternalThenInternalAndKeepsOneSelected() {
        val dir = activity.cacheDir
        // One image goes into each volume, with the internal one added first.
        mediaStore.add(MediaStore.Images.Media.INTERNAL_CONTENT_URI, FakeMediaStore.imageFile(dir, "internal.png"))
            .add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FakeMediaStore.imageFile(dir, "external.png"))
        var changes = 0
        val fragment = GallerySingleSelectableFragment(object : GallerySingleSelectableFragment.SelectionListener {
            override fun onSelectionChanged() { changes++ }
        })
        add(fragment)
        val grid = grid(fragment)
        tap(grid, 0)
        tap(grid, 1)
        assertEquals(2, changes)
        // Position 0 holds the external image and position 1 the internal one; selecting 1 clears
        // 0, each tap notifies the listener once, and only internal.png stays selected.
        assertEquals(listOf("internal.png"), fragment.getSelectedImages().map { it!!.path.substringAfterLast('/') })
        // Each volume is read through its own cursor, and both must be closed.
        assertEquals(2, mediaStore.cursors.count { it.isClosed })
        val mark = grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgSelected)
        assertEquals(View.GONE, mark.visibility)
        fragment.getSelectedImages()[0]!!.isSelected = false
        fragment.refreshAdapter()
        relayout(grid)
        // Clearing the flag on the selected item and refreshing removes its mark, so marks follow
        // each item's isSelected state.
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.imgSelected).visibility)
    }

    @Test
    fun recreatedScreenClosesTheExitDialogAndItsSingleGalleryStillSelects() {
        mediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FakeMediaStore.imageFile(activity.cacheDir, "a.png"))
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, GallerySingleSelectableFragment(object : GallerySingleSelectableFragment.SelectionListener {
                override fun onSelectionChanged() {}
            })).commitNow()
        ExitDialogFragment(object : ExitDialogFragment.OnExitListener {
            override fun onCloseClicked(fragment: ExitDialogFragment) {}
            override fun onPositiveClicked(fragment: ExitDialogFragment) {}
        }, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).show(controller.get().supportFragmentManager, "exit")
        controller.get().supportFragmentManager.executePendingTransactions()

        // After recreation the exit dialog is not restored, while the gallery is restored and
        // still loads and selects its image.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        val manager = controller.get().supportFragmentManager
        assertNull(manager.findFragmentByTag("exit"))
        val gallery = manager.fragments.filterIsInstance<GallerySingleSelectableFragment>().single()
        tap(grid(gallery), 0)
        assertEquals(listOf("a.png"), gallery.getSelectedImages().map { it!!.path.substringAfterLast('/') })
    }
}
