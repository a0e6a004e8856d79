package unnamed

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The places service of the backend: a child's safe zones and stop places, and the changes a
 * parent makes to them. Answers carry the usual error, errorText and result envelope.
 */
interface PlacesApi {

    @GET("/places/getPlaces?method=places.getPlaces")
    suspend fun getPlaces(@Query("childId") childId: String): PlacesGetResponse

    @GET("/places/createSafeZone?method=places.createSafeZone")
    suspend fun createSafeZone(
        @Query("childId") childId: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("radius") radius: Int,
        @Query("name") name: String,
        @Query("address") address: String
    ): SafeZonesCreateResponse

    /** Answers the changed zone in the same form as createSafeZone. */
    @GET("/places/updateSafeZone?method=places.updateSafeZone")
    suspend fun updateSafeZone(
        @Query("childId") childId: String,
        @Query("id") id: Long,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("radius") radius: Int,
        @Query("name") name: String,
        @Query("address") address: String
    ): SafeZonesCreateResponse

    @GET("/places/deleteSafeZone?method=places.deleteSafeZone")
    suspend fun deleteSafeZone(@Query("childId") childId: String, @Query("id") id: Long): SafeZonesDeleteResponse

    @GET("/places/changeNotify?method=places.changeNotify")
    suspend fun changeNotify(
        @Query("childId") childId: String,
        @Query("id") safeZoneId: Long,
        @Query("isNotify") isNotify: Boolean
    ): SafeZonesSwitchResponse

    @POST("/places/hideStopPlace?method=places.hideStopPlace")
    suspend fun hideStopPlace(@Body request: HideStopPlaceRequest): SafeZonesSwitchResponse

    /** The first page of one place's history (PlaceHistoryPagingSource's key 0). */
    @GET("/places/getPlaceEvents?method=places.getPlaceEvents")
    suspend fun getPlaceEvents(
        @Query("childId") childId: String,
        @Query("placeId") placeId: Long,
        @Query("isPaid") isPaid: Boolean
    ): PlaceHistoryResponse

    /** The page of the place's history before the time [to], the previous page's nextPage. */
    @GET("/places/getPlaceEvents?method=places.getPlaceEvents")
    suspend fun getPlaceEventsAfter(
        @Query("childId") childId: String,
        @Query("placeId") placeId: Long,
        @Query("to") to: Long,
        @Query("isPaid") isPaid: Boolean
    ): PlaceHistoryResponse
}
