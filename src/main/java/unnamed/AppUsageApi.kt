package unnamed

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The backend's app usage calls on one child's phone block: the lightweight summary (the child's
 * apps and the phone's block) and the block of the whole phone until a time, or its end.
 * isPremium tells the backend whether the parent bought the premium plan.
 */
interface AppUsageApi {

    @GET("/appUsage/getLightweightSummary?method=appUsage.getLightweightSummary")
    suspend fun getLightweightSummary(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean
    ): ApiResponse2<LightweightSummary>

    /** until: the block's end, as "yyyy-MM-dd'T'HH:mm:ssZ". */
    @FormUrlEncoded
    @POST("/appUsage/blockPhone?method=appUsage.blockPhone")
    suspend fun blockPhone(
        @Field("childId") childId: String,
        @Field("isPremium") isPremium: Boolean,
        @Field("until") until: String
    ): ApiResponse2<Boolean>

    @FormUrlEncoded
    @POST("/appUsage/unblockPhone?method=appUsage.unblockPhone")
    suspend fun unblockPhone(
        @Field("childId") childId: String,
        @Field("isPremium") isPremium: Boolean
    ): ApiResponse2<Boolean>
}

/** The child's apps and its phone's block. */
class LightweightSummary(val apps: List<LightweightApp>, val phoneBlock: PhoneBlockSummary)

/** One app of the child's phone: its id and install status ("new", "installed", "deleted"). */
class LightweightApp(val id: Long, val status: String)

/** blockedUntil: the block's end in UTC ("yyyy-MM-dd'T'HH:mm:ss'Z'"), null without one. */
class PhoneBlockSummary(val isBlocked: Boolean, val blockedUntil: String?)
