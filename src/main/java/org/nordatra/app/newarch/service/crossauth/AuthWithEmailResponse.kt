package org.nordatra.app.newarch.service.crossauth

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * user.authByEmailAndCode: error 0 with the account's new token and the confirmed email.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AuthWithEmailResponse @JsonCreator constructor(
    @JsonProperty("error") val error: Int?,
    @JsonProperty("result") val result: Result?,
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Result @JsonCreator constructor(
        @JsonProperty("newToken") val newToken: String,
        @JsonProperty("email") val email: String,
    )
}
