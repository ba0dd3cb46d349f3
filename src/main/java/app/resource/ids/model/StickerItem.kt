package app.resource.ids.model

import android.graphics.drawable.Drawable
import app.resource.ids.sticker.StickerMatrix

/**
 * One sticker of a template: a text (font asset, text, colour, alpha) or a drawable (image file,
 * colour, alpha), placed by the nine values of its matrix.
 */
data class StickerItem(
    val isText: Boolean,
    val matrixValues: List<Float>,
    val font: String? = null,
    val content: String? = null,
    val textColorValue: Int = 0,
    val textAlphaValue: Int = 255,
    val drawablePath: String? = null,
    val colorValue: Int = 0,
    val alphaValue: Int = 255
) {
    fun fontPath(): String = font!!
    fun text(): String = content!!
    fun textColor(): Int = textColorValue
    fun textAlpha(): Int = textAlphaValue
    fun drawable(): Drawable = Drawable.createFromPath(drawablePath)!!
    fun color(): Int = colorValue
    fun alpha(): Int = alphaValue
    fun matrix(): StickerMatrix = StickerMatrix(matrixValues)
}
