/*
 * Retrofit contract for two GET endpoints; each Call runs only once executed or enqueued.
 */
package com.lorratec.color.wallpaper.hd.image.background.retrofit

import model.PurchaseInfo

import com.lorratec.color.wallpaper.hd.image.background.newModel.Response

import retrofit2.Call
import retrofit2.http.GET

interface APIInterface {


    /**
     * Relative path, resolved against the Retrofit base URL.
     */
    @GET("app/2")
    fun doGetListResources(): Call<PurchaseInfo>


    @GET("application/2")
    fun doGetNewListResources(): Call<Response>
}
