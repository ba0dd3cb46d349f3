/*
 * Gson-mapped response envelope: a response code and message as strings, plus the list of DataItem
 * categories.
 */
package com.lorratec.color.wallpaper.hd.image.background.newModel

import com.google.gson.annotations.SerializedName

class Response(

    @SerializedName("ResponseCode")
    val responseCode: String? = null,

    @SerializedName("data")
    val data: List<DataItem>? = null,

    @SerializedName("ResponseMessage")
    val responseMessage: String? = null
)
