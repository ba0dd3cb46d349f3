/*
 * install registers the provider under the media authority. add inserts rows, and query serves
 * them from the table named by the URI's first two path segments. Insert, update and delete
 * through the resolver change nothing. imageFile writes small real PNGs, so rows can point at
 * files that decode.
 */
package com.lorratec.color.wallpaper.hd.image.background

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import org.robolectric.Robolectric
import java.io.File
import java.io.FileOutputStream

/**
 * The device's media store, which the host provides: an in-memory SQLite table per volume and
 * kind, queried with the caller's projection and selection.
 */
class FakeMediaStore : ContentProvider() {
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, so each new provider starts empty.
     */
    private val db = SQLiteDatabase.create(null).apply {
        for (table in listOf("external_images", "internal_images", "external_audio")) {
            execSQL("CREATE TABLE $table (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, mime_type TEXT)")
        }
    }

    private fun table(uri: Uri) = uri.pathSegments[0] + "_" + uri.pathSegments[1]

    /** Every cursor handed out, so a test can see that the caller closed it. */
    val cursors = ArrayList<Cursor>()

    /**
     * Returns this so rows can be chained; display name and title are both the file's name.
     */
    fun add(uri: Uri, path: String, mimeType: String = "image/png"): FakeMediaStore {
        db.insert(table(uri), null, ContentValues().apply {
            put("_data", path); put("_display_name", File(path).name); put("title", File(path).name); put("mime_type", mimeType)
        })
        return this
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        db.query(table(uri), projection, selection, args, null, null, sort).also { cursors += it }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        fun install(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")

        fun imageFile(dir: File, name: String, color: Int = Color.RED): String {
            val file = File(dir, name)
            // A 20 by 30 pixel image filled with one colour, red unless another is given.
            val bitmap = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file.path
        }
    }
}
