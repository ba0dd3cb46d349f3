package app.resource.ids.sticker

import android.graphics.Matrix

/** A sticker's placement matrix, made from or kept as its nine values. */
class StickerMatrix() : Matrix() {
    constructor(values: List<Float>) : this() {
        setValues(values.toFloatArray())
    }

    fun values(): List<Float> = FloatArray(9).also { getValues(it) }.toList()
}
