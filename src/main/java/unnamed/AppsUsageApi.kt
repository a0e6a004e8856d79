package unnamed

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The apps-usage service's MDM calls: a child's blocks as the backend holds them (MdmStatusDto, in
 * the service's Response envelope), and their switches. Written from MdmRepository's calls (and LatestAppRepository's); the
 * premium flag goes with each call.
 */
interface AppsUsageApi {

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
    @GET("/app/getLatestApp")
    suspend fun fetchLatestApp(@Query("childId") childId: String): ApiResponse2<LatestAppDto?>
}
