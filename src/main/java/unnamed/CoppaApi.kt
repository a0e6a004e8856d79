package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

/** The backend's COPPA consent calls: a code mailed to the parent, then that code checked. */
interface CoppaApi {

    /** Mails a consent code to [email]; error 0 (sent) or 3 (sent before and still valid) is success. */
    @GET("coppa/sendEmailConfirmation?method=coppa.sendEmailConfirmation")
    suspend fun sendEmailConfirmation(@Query("email") email: String, @Query("lang") language: String): CoppaEmailRequest

    /** Whether [code] is the one mailed to [email]. */
    @GET("coppa/verifyCode?method=coppa.verifyCode")
    suspend fun verifyCode(@Query("email") email: String, @Query("code") code: String, @Query("lang") language: String): CoppaCodeRequest
}
