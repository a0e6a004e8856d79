package org.nordatra.support.referral.domain.remote

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import retrofit2.http.GET

/** The signed-in account's family code and invite link, which a second parent joins with. */
interface ReferralFamilyCodeRemoteApi {
    // The path is a guess, beside user.getFamilyLink.
    @GET("/user/getFamilyCode?method=user.getFamilyCode")
    suspend fun getFamilyCode(): ReferralFamilyCodeResponse

    @GET("/user/getFamilyLink?method=user.getFamilyLink")
    suspend fun getFamilyLink(): ReferralFamilyCodeResponse
}

/** The backend's answer: error 0 and the code or link as the result. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReferralFamilyCodeResponse @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("error") val error: Int,
    @JsonProperty("result") val result: String?,
) {
    fun unwrap(): String = result?.takeIf { error == 0 } ?: throw IllegalStateException("error $error")
}
