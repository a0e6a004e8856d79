package unnamed

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET

/** The phone's own lock status, as the parent set it for this account (the parent-as-child mode). */
interface LockStatusApi {
    // The path is a guess.
    @GET("/appUsage/getLockStatus?method=appUsage.getLockStatus")
    suspend fun getLockStatus(): LockStatusResponse
}

class LockStatusResponse(@SerializedName("result") val data: LockStatusDto?)

class LockStatusDto(
    @SerializedName("isFullLocked") val isFullLocked: Boolean,
    @SerializedName("lockedUntil") val lockedUntil: String?,
    @SerializedName("lockedApps") val lockedApps: List<String>?,
    @SerializedName("excludedApps") val excludedApps: List<String>?,
)
