package app.resource.ids.model

import android.graphics.drawable.GradientDrawable

/** A saved wallpaper design: its size, its gradient background and its stickers in drawing order. */
data class StickerTemplate(
    val templateWidth: Int,
    val templateHeight: Int,
    val gradientStart: Int,
    val gradientEnd: Int,
    val isRadial: Boolean,
    val isReversed: Boolean,
    val orientation: GradientDrawable.Orientation?,
    val stickers: List<StickerItem>
) {
    fun items(): List<StickerItem>? = stickers
    fun startColor(): Int = gradientStart
    fun endColor(): Int = gradientEnd
    fun width(): Int = templateWidth
    fun height(): Int = templateHeight
}
