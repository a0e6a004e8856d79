package org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm

import io.reactivex.Single
import org.nordatra.network.BooleanResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** Sends the emergency dispatch's form: the parent's and the child's names and phones, the child's age. */
interface EmergencyDispatchApi {

    // The path and field names are a guess.
    @GET("/emergencyDispatch/sendForm?method=emergencyDispatch.sendForm")
    fun sendForm(
        @Query("userName") userName: String,
        @Query("userPhone") userPhone: String,
        @Query("childName") childName: String,
        @Query("childAge") childAge: String,
        @Query("childPhone") childPhone: String,
        @Query("hasPhoto") hasPhoto: Int,
    ): Single<BooleanResponse>
}
