/*
 * Starts ResolutionTestActivity under Robolectric from a saved StickerTemplate and checks what it
 * builds: the gradient background, a locked sticker view with one sticker per item, sticker
 * matrices scaled from the 1080x1920 template to the view size, and the save button. Each test
 * goes through open, which writes the template with StickerStorage before the activity is built
 * and then drains the main looper. That order lets the activity start from the stored template,
 * and it lets any posted main-thread work finish before the assertions run.
 */
package com.lorratec.color.wallpaper.hd.image.background.activity

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.text.Layout
import android.view.View
import android.widget.ImageView
import app.resource.ids.config.AppConfig
import app.resource.ids.model.StickerItem
import app.resource.ids.model.StickerTemplate
import app.resource.ids.storage.StickerStorage
import com.lorratec.color.wallpaper.hd.image.background.FakeMediaStore
import com.lorratec.color.wallpaper.hd.image.background.R
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Native graphics give real Matrix, Paint and drawable behaviour. The fixed 540x960 dp mdpi screen
 * maps 1 dp to 1 px, so display width and view sizes are the same on every run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
class ResolutionTestActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Row-major 3x3 values: identity with a translation of (100, 200). It is used both to build
     * the text item and to compute its expected scaled matrix.
     */
    private val textMatrix = listOf(1f, 0f, 100f, 0f, 1f, 200f, 0f, 0f, 1f)
    /**
     * Scale 2 with a translation of (40, 80). The drawable sticker's matrix must equal these
     * values post-scaled by the view-to-template ratio.
     */
    private val drawableMatrix = listOf(2f, 0f, 40f, 0f, 2f, 80f, 0f, 0f, 1f)

    /**
     * Builds a 1080x1920 template with RED and BLUE as its two colours and with a text item
     * followed by a drawable item. radial and reversed pick the gradient case under test.
     */
    private fun template(radial: Boolean, reversed: Boolean = false) = StickerTemplate(
        1080, 1920, Color.RED, Color.BLUE, radial, reversed, GradientDrawable.Orientation.TOP_BOTTOM,
        listOf(
            StickerItem(true, textMatrix, font = "fonts/DejaVuSans.ttf", content = "Hello", textColorValue = Color.WHITE, textAlphaValue = 200),
            StickerItem(false, drawableMatrix, drawablePath = FakeMediaStore.imageFile(app.cacheDir, "s.png"), colorValue = Color.GREEN, alphaValue = 128)
        )
    )

    private fun open(template: StickerTemplate): ResolutionTestActivity {
        StickerStorage(app).save(template)
        val activity = Robolectric.buildActivity(ResolutionTestActivity::class.java).setup().get()
        // Runs whatever the activity posted to the main thread during setup, so stickers and
        // background are in place before the caller inspects them.
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * The gradient is read from the wallpaper ImageView's background, not from its image.
     */
    private fun background(activity: ResolutionTestActivity) =
        activity.findViewById<ImageView>(R.id.imgWallpaper).background as GradientDrawable

    @Test
    fun backgroundIsRadialFromEndAtCentreOrLinearAlongTheOrientation() {
        // Radial puts the colours in the opposite order to the template (BLUE then RED). Its
        // radius equals the display width, which is 540 px with these qualifiers.
        var gradient = background(open(template(radial = true)))
        assertEquals(GradientDrawable.RADIAL_GRADIENT, gradient.gradientType)
        assertArrayEquals(intArrayOf(Color.BLUE, Color.RED), gradient.colors)
        assertEquals(app.resources.displayMetrics.widthPixels.toFloat(), gradient.gradientRadius, 0.01f)

        // The reversed flag flips the radial order back to RED then BLUE.
        gradient = background(open(template(radial = true, reversed = true)))
        assertArrayEquals(intArrayOf(Color.RED, Color.BLUE), gradient.colors)

        // Linear keeps the template's colour order and its TOP_BOTTOM orientation.
        gradient = background(open(template(radial = false)))
        assertEquals(GradientDrawable.LINEAR_GRADIENT, gradient.gradientType)
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, gradient.orientation)
        assertArrayEquals(intArrayOf(Color.RED, Color.BLUE), gradient.colors)
    }

    @Test
    fun addsOneStickerPerItemInOrderWithItsLook() {
        val activity = open(template(radial = false))
        val stickerView = activity.findViewById<StickerView>(R.id.sticker_viewnew)
        assertTrue(stickerView.isLocked)
        val stickers = stickerView.stickers
        assertEquals(2, stickers.size)
        val text = stickers[0] as TextSticker
        assertEquals("Hello", text.text)
        // Colour is compared on the RGB bits only, because the alpha is checked separately as 200
        // on the paint.
        assertEquals(Color.WHITE and 0xFFFFFF, text.paint.color and 0xFFFFFF)
        assertEquals(200, text.paint.alpha)
        assertEquals(Layout.Alignment.ALIGN_CENTER, text.textAlign)
        assertNotEquals(null, text.paint.typeface)
        // Text size is only bounded from above, not pinned to a fixed value.
        assertTrue(text.paint.textSize < 200f)
        val drawable = stickers[1] as DrawableSticker
        assertEquals(128, drawable.drawable.alpha)
        // The item colour must show up as a colour filter on the drawable; only its presence is
        // checked.
        assertTrue(drawable.drawable.colorFilter != null)
    }

    @Test
    fun savedMatricesAreScaledFromTemplateToViewSizeAndRescalingIsStable() {
        val activity = open(template(radial = false))
        val view = activity.findViewById<View>(R.id.imgWallpaper)
        // Scale factors from the template to the laid-out view. For example, a 540x960 view gives
        // 0.5 both ways, turning drawableMatrix's scale 2 and translation (40, 80) into scale 1
        // and translation (20, 40).
        val sx = view.width / 1080f
        val sy = view.height / 1920f
        assertTrue(sx > 0f && sy > 0f)
        // Expected value is the saved matrix followed by postScale, so the scaling also applies to
        // the translation.
        fun expected(values: List<Float>) = Matrix().apply { setValues(values.toFloatArray()); postScale(sx, sy) }
        val stickers = activity.findViewById<StickerView>(R.id.sticker_viewnew).stickers
        assertEquals(expected(textMatrix), stickers[0].matrix)
        assertEquals(expected(drawableMatrix), stickers[1].matrix)

        // Invokes the private scaleStickers a second time through reflection. The matrix must stay
        // the same, so a repeated scaling pass must not compound on the already scaled matrix.
        ResolutionTestActivity::class.java.getDeclaredMethod("scaleStickers").apply { isAccessible = true }.invoke(activity)
        assertEquals(expected(textMatrix), stickers[0].matrix)
    }

    @Test
    fun saveStoresTheCurrentTemplate() {
        val activity = open(template(radial = false))
        // Replaces the in-memory template after the activity has opened. Save must persist this
        // current value, not the one the activity started with.
        AppConfig.currentTemplate = template(radial = true, reversed = true)
        activity.findViewById<View>(R.id.btnSave).performClick()
        val saved = AppConfig.currentTemplate
        // Clearing the field and reloading from storage shows the template was actually written,
        // not just left in memory.
        AppConfig.currentTemplate = null
        StickerStorage(app).load()
        assertEquals(saved, AppConfig.currentTemplate)
    }
}
