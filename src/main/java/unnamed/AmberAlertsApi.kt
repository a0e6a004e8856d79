package unnamed

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET

interface AmberAlertsApi {
    /**
     * The missing-child alerts near the parent's family that the service holds for the calling
     * account (its token goes with the base parameters).
     */
    @GET("/poi/v1/getAmberAlerts")
    suspend fun getAmberAlerts(): AmberAlertsResponse
}

/** The alerts (/poi/v1/getAmberAlerts): code 0 is success, else [message] tells why. */
class AmberAlertsResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: List<AmberAlertDto>,
)

class AmberAlertDto(
    @SerializedName("id") val id: Long,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("url") val url: String,
)
