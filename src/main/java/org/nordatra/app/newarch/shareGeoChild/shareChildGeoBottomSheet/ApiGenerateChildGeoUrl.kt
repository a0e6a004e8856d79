/*
 * Retrofit endpoint that asks the server for a geosharing link for one child, authorised by the
 * user token sent as u.
 */
package org.nordatra.app.newarch.shareGeoChild.shareChildGeoBottomSheet

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiGenerateChildGeoUrl {
    @GET("/geosharing/createLink?method=geosharing.createLink")
    fun getShareUrl(
        @Query("u") token: String,
        @Query("childId") childId: String
    ): Single<ShareChildGeoLinkResponse>
}
