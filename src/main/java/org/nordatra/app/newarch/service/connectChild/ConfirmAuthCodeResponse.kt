/*
 * Models the response to confirming an auth code. Jackson passes the whole JSON object to
 * ApiResponse5 as a map, and handleResult converts a result value into Result.
 */
package org.nordatra.app.newarch.service.connectChild

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.Serializable
import unnamed.ApiResponse5

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class ConfirmAuthCodeResponse @JsonCreator constructor(
    delegate: Map<String, Any>
) : ApiResponse5<ConfirmAuthCodeResponse.Result>(delegate), Serializable {

    /**
     * A new ObjectMapper is built on every call. convertValue throws IllegalArgumentException if
     * the value cannot be turned into a Result.
     */
    override fun handleResult(result: Any): Result =
        ObjectMapper().convertValue(result, Result::class.java)

    /**
     * Unknown keys in the result are ignored, so only "code" is read.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Result(@JsonProperty("code") val code: String)
}
