package unnamed

import retrofit2.http.POST
import retrofit2.http.Query

/** The Megafon subscription's calls (on the API host that the settings name): a PIN by SMS, then the activation with it. */
interface MegafonApi {
    @POST("/api/operators/megafon/requestPin")
    suspend fun requestPin(
        @Query("msisdn") msisdn: String,
        @Query("paymentServiceId") paymentServiceId: String,
    ): MegafonResponse

    @POST("/api/operators/megafon/activate")
    suspend fun activate(
        @Query("msisdn") msisdn: String,
        @Query("paymentServiceId") paymentServiceId: String,
        @Query("userId") userId: String,
        @Query("verificationCode") verificationCode: String?,
        @Query("waitSD") waitSD: String?,
    ): MegafonResponse
}

/** An empty error message is a success. */
class MegafonResponse(val errorMessage: String = "")
