/*
 * Shows a saved sticker template as a locked preview. After calling load on a StickerStorage, it
 * reads AppConfig.currentTemplate and builds one text or drawable sticker per template item. It
 * then paints the wallpaper ImageView with either a radial or an oriented linear two-color
 * gradient. Sticker matrices are restored and rescaled only after two posted callbacks, once the
 * wallpaper view has a laid-out size. allStickers and stickerTemplate are set in loadTemplate and
 * read by every later step, so loadTemplate must run first.
 */
package com.lorratec.color.wallpaper.hd.image.background.activity

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Layout
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.resource.ids.config.AppConfig
import app.resource.ids.sticker.StickerMatrix
import app.resource.ids.model.StickerItem
import app.resource.ids.model.StickerTemplate
import app.resource.ids.storage.StickerStorage
import com.lorratec.color.wallpaper.hd.image.background.R
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker

class ResolutionTestActivity : AppCompatActivity() {

    private var imageWallpaper: ImageView? = null
    private var stickerView: StickerView? = null
    private var mainFrame: FrameLayout? = null
    /**
     * Kept in template order; scaleStickers pairs these items with the view's stickers by index.
     */
    private var allStickers: ArrayList<StickerItem>? = null
    private var stickerTemplate: StickerTemplate? = null

    companion object{
        const val TAG = "ResolutionTestActiv212"
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resolution_test)

        imageWallpaper = findViewById(R.id.imgWallpaper)
        stickerView = findViewById(R.id.sticker_viewnew)
        mainFrame = findViewById(R.id.mainFrame)

        stickerView!!.setLocked(true)

        loadTemplate()
    }

    fun loadTemplate() {
        allStickers = ArrayList()

        val storage = StickerStorage(this)
        storage.load()
        stickerTemplate = AppConfig.currentTemplate

        // Throws if there is no current template or it has no item list; an empty list just adds
        // no stickers.
        allStickers!!.addAll(stickerTemplate!!.items()!!)
        addStickers()

        // Radial templates ignore orientation, and linear templates ignore isReversed.
        if (stickerTemplate!!.isRadial)
            setGradientBackground(
                stickerTemplate!!.isReversed
            )
        else
            setOrientationBackground(
                stickerTemplate!!.orientation
            )
    }

    fun setGradientBackground(reversed: Boolean) {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // In a radial gradient the first color is at the centre. Here endColor is at the centre
        // and startColor at the edge; the reversed branch swaps them.
        if (!reversed) {
            imageWallpaper!!.background =
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        colors = intArrayOf(
                            stickerTemplate!!.endColor(),
                            stickerTemplate!!.startColor()
                        )
                        gradientType = GradientDrawable.RADIAL_GRADIENT
                        // The radius is the screen width in pixels. On a 1080 px wide screen the
                        // gradient reaches its edge color 1080 px from the center.
                        gradientRadius = displayMetrics.widthPixels.toFloat()
                    }
        } else {
            imageWallpaper!!.background =
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        colors = intArrayOf(
                            stickerTemplate!!.startColor(),
                            stickerTemplate!!.endColor()
                        )
                        gradientType = GradientDrawable.RADIAL_GRADIENT
                        gradientRadius = displayMetrics.widthPixels.toFloat()
                    }
        }
    }

    /**
     * A linear gradient along the template's orientation, from startColor to endColor, covering
     * the whole view.
     */
    fun setOrientationBackground(orientation: GradientDrawable.Orientation?) {
        imageWallpaper!!.background =
                GradientDrawable(
                    orientation, intArrayOf(
                        stickerTemplate!!.startColor(),
                        stickerTemplate!!.endColor()
                    )
                ).apply {
                    shape = GradientDrawable.RECTANGLE
                }
    }

    /**
     * Writes AppConfig.currentTemplate back through a fresh StickerStorage and throws if that
     * template is null.
     */
    fun onClickSave(view: View) {
        val storage = StickerStorage(this)
        storage.save(
            AppConfig.currentTemplate!!
        )
    }

    fun addStickers() {
        for (sticker in allStickers!!) {
            if (sticker.isText) {
                val textSticker = TextSticker(this)
                // The transparent drawable gives the text sticker its bounds. The text is then
                // centered and resized within those bounds.
                textSticker.setDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.sticker_transparent_background)!!)
                // Font files are loaded from the app's assets by the item's path, so a missing
                // file fails here.
                textSticker.setTypeface(Typeface.createFromAsset(this.assets, sticker.fontPath()))
                textSticker.setText(sticker.text())
                textSticker.setTextColor(sticker.textColor())
                textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                textSticker.setAlpha(sticker.textAlpha())
                textSticker.resizeText()

                stickerView!!.addSticker(textSticker)
            } else {
                val newSticker = DrawableSticker(sticker.drawable())
                newSticker.setColor(sticker.color())
                newSticker.setAlpha(sticker.alpha())

                stickerView!!.addSticker(newSticker)
            }
        }

        // Scaling is deferred by two posted callbacks, first on stickerView and then on
        // imageWallpaper. By then layout has run, so the wallpaper's width and height are no
        // longer zero.
        stickerView!!.post { scheduleStickerScaling() }
    }

    private fun scheduleStickerScaling() {
        imageWallpaper!!.post { scaleStickers() }
    }

    // Restores the saved sticker matrices, then scales them from the template size to the wallpaper view size.
    private fun scaleStickers() {
        // Relies on getStickers returning stickers in the order addStickers added them, so index i
        // matches allStickers[i].
        stickerView!!.getStickers().forEachIndexed { index, sticker ->
            sticker.setMatrix(allStickers!![index].matrix())
        }
        stickerView!!.invalidate()

        // Each sticker, text or drawable, gets the same x and y factors. For example, a 1080x1920
        // template shown in a 540x960 view scales by 0.5 on both axes.
        for (sticker in stickerView!!.getStickers()) {
            if (sticker is TextSticker) {
                sticker.setMatrix(
                        StickerMatrix()
                            .apply {
                                set(sticker.matrix)
                                // postScale is applied after the restored matrix, so the sticker's
                                // translation is scaled too, not just its size. A zero template
                                // width or height would give infinite factors.
                                postScale(
                                    imageWallpaper!!.width / stickerTemplate!!.width().toFloat(),
                                    imageWallpaper!!.height / stickerTemplate!!.height().toFloat()
                                )
                            })
            } else {
                sticker.setMatrix(
                        StickerMatrix()
                            .apply {
                                set(sticker.matrix)
                                postScale(
                                    imageWallpaper!!.width / stickerTemplate!!.width().toFloat(),
                                    imageWallpaper!!.height / stickerTemplate!!.height().toFloat()
                                )
                            })
            }
        }
        // Redraws with the scaled matrices; the earlier invalidate only showed the unscaled
        // restored positions.
        stickerView!!.invalidate()
    }

}
