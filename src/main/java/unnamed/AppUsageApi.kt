package unnamed

import retrofit2.http.Body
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

    // The paths are a guess, in the style of LockStatusApi.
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

    /** The child's periods to choose from (a day, a week, a month), each with whether it can be chosen. */
    @GET("/appUsage/getPeriods?method=appUsage.getPeriods")
    suspend fun getPeriods(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean
    ): ApiResponse2<List<PeriodDto>>

    /** The child's apps with their minutes over the last [periodDays] days, the previous period's average. */
    @GET("/appUsage/getUsage?method=appUsage.getUsage")
    suspend fun getUsage(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean,
        @Query("periodDays") periodDays: Int
    ): ApiResponse2<UsageDto?>

    /** Whether the child's phone reported any use of an app; [lightweight] asks for the flag only. */
    @GET("/appUsage/hasStats?method=appUsage.hasStats")
    suspend fun hasStatsLightweight(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean,
        @Query("lightweight") lightweight: Boolean
    ): ApiResponse2<BooleanValue?>

    @POST("/appUsage/block?method=appUsage.block")
    suspend fun block(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean,
        @Body apps: SetWrapper
    ): ApiResponse2<Boolean>

    @POST("/appUsage/unblock?method=appUsage.unblock")
    suspend fun unblock(
        @Query("childId") childId: String,
        @Query("isPremium") isPremium: Boolean,
        @Body apps: SetWrapper
    ): ApiResponse2<Boolean>

    /** The categories the child's apps fall under. */
    @GET("/appUsage/getCategories?method=appUsage.getCategories")
    suspend fun getCategories(
        @Query("isPremium") isPremium: Boolean,
        @Query("childId") childId: String
    ): ApiResponse2<CategoriesDto>
}

/** The ids of the apps a block or unblock is for. */
class SetWrapper(val ids: Set<Long>)

class BooleanValue(val value: Boolean)

class CategoriesDto(val categories: Set<AppCategory>)

/** The child's apps with usage over a period (minutes each); the phone's lock while one lasts. */
class UsageDto(
    val appsWithUsage: List<AppUsageDto>,
    val previousPeriod: PreviousPeriodDto?,
    val isPhoneLocked: Boolean?,
    val phoneLockedUntil: String?
) {
    fun isPhoneLockedFlag(): Boolean = isPhoneLocked == true
}

/** One app with its minutes in the period; state is "new", "installed" or "deleted". */
class AppUsageDto(
    val id: Long,
    val storeId: String,
    val iconUrl: String,
    val name: String,
    val categoryId: Long,
    val usage: Int,
    val isBlocked: Boolean,
    val state: String,
    val isExcludedFromPhoneBlock: Boolean,
    val canBlock: Boolean,
    val ageRate: Int?,
    val ageRateColor: String?
)

/** The child's apps and its phone's block. */
class LightweightSummary(val apps: List<LightweightApp>, val phoneBlock: PhoneBlockSummary)

/** One app of the child's phone: its id and install status ("new", "installed", "deleted"). */
class LightweightApp(val id: Long, val status: String)

/** blockedUntil: the block's end in UTC ("yyyy-MM-dd'T'HH:mm:ss'Z'"), null without one. */
class PhoneBlockSummary(val isBlocked: Boolean, val blockedUntil: String?)
