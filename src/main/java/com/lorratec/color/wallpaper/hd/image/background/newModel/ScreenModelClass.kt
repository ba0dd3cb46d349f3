/*
 * Mutable data class pairing a name with one ImagesItem, both nullable.
 */
package com.lorratec.color.wallpaper.hd.image.background.newModel

data class ScreenModelClass(
    var mName: String?,
    var mScreenList: ImagesItem?,
)
