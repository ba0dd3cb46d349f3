package com.lorratec.color.wallpaper.hd.image.background.newModel

import android.os.Parcel
import android.os.Parcelable

/** A wallpaper of the week: its image (a file or URL), whether it is locked, and its unlock price. */
class WallpaperWeekNewModelClass(
    var imageUrl: String?,
    var isLocked: Boolean,
    var coinCost: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readInt() == 1, parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeInt(if (isLocked) 1 else 0)
        parcel.writeInt(coinCost)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WallpaperWeekNewModelClass> {
        override fun createFromParcel(parcel: Parcel) = WallpaperWeekNewModelClass(parcel)
        override fun newArray(size: Int): Array<WallpaperWeekNewModelClass?> = arrayOfNulls(size)
    }
}
