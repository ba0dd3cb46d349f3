/*
 * Gson-mapped top-level category entry with its images, child entries, category parameters and an
 * icon path that the icon getter turns into a full URL.
 */
package com.lorratec.color.wallpaper.hd.image.background.newModel

import com.google.gson.annotations.SerializedName
import config.ServerConfig

class DataItem(

    @SerializedName("new_id")
    val newId: Int? = null,

    @SerializedName("images")
    val images: List<ImagesItem?>? = null,

    @SerializedName("parent_id")
    val parentId: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("icon")
    private var iconPath: String? = null,

    @SerializedName("all_childs")
    val allChilds: List<AllChildsItem?>? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("position")
    val position: Int? = null,

    @SerializedName("category_parameters")
    val categoryParameters: List<String?>? = null
) {

    // Getter: icon path prefixed with the server base URL
    val icon: String
        get() = ServerConfig.baseUrl + iconPath

    // Setter
     fun setIcon(value: String?) {
        // Sets the relative path only; each icon read prefixes ServerConfig.baseUrl, so passing a
        // full URL here would give the base twice.
        iconPath = value
    }
}
