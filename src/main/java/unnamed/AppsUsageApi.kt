package unnamed

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The apps-usage service's MDM calls: a child's blocks as the backend holds them (MdmStatusDto, in
 * the service's Response envelope), and their switches. Written from MdmRepository's calls (and LatestAppRepository's); the
 * premium flag goes with each call.
 */
interface AppsUsageApi {

    // The MDM paths are a guess.
    @GET("/mdm/status")
    suspend fun fetchMdmStatus(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean
    ): ApiResponse2<MdmStatusDto>

    @POST("/mdm/adultSites")
    suspend fun updateAdultSitesBlocked(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean,
        @Query("locked") isBlocked: Boolean
    ): ApiResponse2<Boolean>

    @POST("/mdm/inAppPurchases")
    suspend fun updateInAppPurchaseProhibited(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean,
        @Query("locked") isProhibited: Boolean
    ): ApiResponse2<Boolean>

    /** The child's latest app, or none while its phone has reported no app. */
    // The path is a guess.
    @GET("/app/getLatestApp")
    suspend fun fetchLatestApp(@Query("childId") childId: String): ApiResponse2<LatestAppDto?>

    // The paths are a guess, as the file's neighbours'.
    /** The child's apps, each with whether it is included in the statistics' excludes and flagged. */
    @GET("/appUsage/getExcludes")
    suspend fun getUsage(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean
    ): ApiResponse2<ExcludesResponse>

    /** Sets the child's excluded apps to [request]'s. */
    @POST("/appUsage/updateExcludes")
    suspend fun updateExcludes(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean,
        @Body request: ExcludeAppsRequest
    ): ApiResponse2<Boolean>

    /** The child's seconds in each place over the last [periodDays] days. */
    @GET("/appUsage/getPlaceUsages")
    suspend fun getPlaceUsages(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean,
        @Query("periodDays") periodDays: Int
    ): ApiResponse2<List<PlaceUsageDto>>

    /** The apps the child used in the place [placeId] over the last [periodDays] days, their seconds. */
    @GET("/appUsage/getPlaceAppUsages")
    suspend fun getPlaceAppUsages(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean,
        @Query("periodDays") periodDays: Int,
        @Query("placeId") placeId: Long
    ): ApiResponse2<PlaceUsagesDetailsResult?>
}
