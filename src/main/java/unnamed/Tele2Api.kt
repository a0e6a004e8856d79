package unnamed

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The Tele2 family tariff's calls, on the API host that the settings name: the number's offer, a code by SMS, its confirmation. */
interface Tele2Api {
    @GET("/api/operators/tele2/check")
    suspend fun check(@Query("msisdn") msisdn: String): Tele2Response

    @POST("/api/operators/tele2/sendCode")
    suspend fun sendCode(@Query("msisdn") msisdn: String): Tele2Response

    @POST("/api/operators/tele2/confirm")
    suspend fun confirm(@Query("msisdn") msisdn: String, @Query("code") code: String, @Query("userId") userId: String): Tele2Response
}

/** An empty error is a success; a wrong code is refused with [WRONG_CODE]. */
class Tele2Response(
    val error: String = "",
    val phone: String = "",
    val offerLink: String = "",
    val seconds: Int = 0,
) {
    companion object {
        const val WRONG_CODE = "wrong_code"
    }
}
