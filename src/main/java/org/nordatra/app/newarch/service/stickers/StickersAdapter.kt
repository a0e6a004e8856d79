/*
 * Declares the Retrofit request for the sticker list, whose single response arrives through an
 * RxJava Single.
 */
package org.nordatra.app.newarch.service.stickers

import io.reactivex.Single
import retrofit2.http.GET

interface StickersAdapter {
    @GET("/stickers/list?method=stickers.list")
    fun getStickers(
    ): Single<StickersResponse>
}
