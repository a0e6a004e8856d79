/*
 * Retrofit interface for safe zones and places on the geo endpoints, all sent as GET with every
 * argument as a query parameter and the method name fixed in the path. Create, update and
 * update-place requests carry isNotify=0 in the path, and none of them lets the caller choose it;
 * setPlaceNotifyState is the only call here that takes a notify state. Only the place list is an
 * Observable; the rest emit one response through Single.
 */
package org.nordatra.app.newarch.data.source.remote.adapter

import io.reactivex.Observable
import io.reactivex.Single
import org.nordatra.places.data.source.remote.model.CreateSafeAreaResponse
import org.nordatra.places.data.source.remote.model.GetSafeAreaCategoriesResponse
import org.nordatra.places.data.source.remote.model.GetSafeAreasResponse
import org.nordatra.places.data.source.remote.model.UpdatePlaceResponse
import org.nordatra.places.data.source.remote.model.UpdateSafeAreaResponse
import org.nordatra.network.BooleanResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface SafeAreaAdapter {

    /**
     * Creates a zone for the given child without an id, while updateSafeArea sends these same
     * fields plus the id of the zone to change.
     */
    @GET("/geo/createSafeZone?method=geo.createSafeZone&isNotify=0")
    fun createSafeArea(
        @Query("child") childId: String,
        @Query("name") zoneName: String,
        @Query("address") address: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("radius") radius: Int,
        @Query("category") category: Int
    ): Single<CreateSafeAreaResponse>

    /**
     * Calls geo.swipePlace, a different endpoint from deleteSafeArea, even though both take only
     * an id.
     */
    @GET("/geo/swipePlace?method=geo.swipePlace")
    fun deletePlace(
        @Query("id") id: Long
    ): Single<BooleanResponse>

    @GET("/geo/deleteSafeZone?method=geo.deleteSafeZone")
    fun deleteSafeArea(
        @Query("id") id: Long
    ): Single<BooleanResponse>

    @GET("/geo/getPlaces?method=geo.getPlaces")
    fun getGeneratedSafeZones(): Observable<GetSafeAreasResponse>

    @GET("/geo/getCategories?method=geo.getCategories")
    fun getSafeZoneCategories(): Single<GetSafeAreaCategoriesResponse>

    @GET("/geo/setPlaceNotifyState?method=geo.setPlaceNotifyState")
    fun setPlaceNotifyState(
        @Query("id") id: Long,
        @Query("type") type: Int,
        @Query("state") state: Int,
        @Query("address") address: String?=null
    ): Single<BooleanResponse>

    @GET("/geo/transferPlace&isNotify?method=geo.transferPlace&isNotify=0")
    fun updatePlace(
        @Query("id") areaId: Long,
        @Query("name") zoneName: String,
        @Query("radius") radius: Int,
        @Query("category") category: Int
    ): Single<UpdatePlaceResponse>

    @GET("/geo/updateSafeZone?method=geo.updateSafeZone&isNotify=0")
    fun updateSafeArea(
        @Query("id") areaId: Long,
        @Query("child") childId: String,
        @Query("name") zoneName: String,
        @Query("address") address: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("radius") radius: Int,
        @Query("category") category: Int
    ): Single<UpdateSafeAreaResponse>
}
