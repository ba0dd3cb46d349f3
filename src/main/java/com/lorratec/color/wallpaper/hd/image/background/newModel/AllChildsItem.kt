/*
 * Gson-mapped child entry holding ids, name, description, position and its images, and exposing
 * the icon as a full URL built from the server base.
 */
package com.lorratec.color.wallpaper.hd.image.background.newModel

import com.google.gson.annotations.SerializedName
import config.ServerConfig

class AllChildsItem(

    @SerializedName("new_id")
    val newId: Int? = null,

    @SerializedName("images")
    val images: List<ImagesItem>? = null,

    @SerializedName("parent_id")
    val parentId: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("icon")
    private var iconPath: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("position")
    val position: Int? = null
) {

    // getter: icon path prefixed with the server base URL
    val icon: String
        get() = ServerConfig.baseUrl + iconPath

    // setter
    fun setIcon(value: String?) {
        // Stores the raw path only; the icon getter adds ServerConfig.baseUrl on each read, so a
        // full URL here would get the base twice.
        iconPath = value
    }
}
