/*
 * Models the response to requesting an add code. Jackson passes the JSON object to ApiResponse5 as
 * a map, and handleResult converts a result value into the Result that AddCodeMapper reads.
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
class GetAddCodeResponse @JsonCreator constructor(
    delegate: Map<String, Any>
) : ApiResponse5<GetAddCodeResponse.Result>(delegate), Serializable {

    /**
     * A fresh ObjectMapper maps the value's properties onto Result's annotated constructor
     * parameters.
     */
    override fun handleResult(result: Any): Result = ObjectMapper().convertValue(result, Result::class.java)

    /**
     * Some JSON names differ from the Kotlin ones: parentChildId becomes childId and authCodeTtl
     * becomes ttl. ttl is a Long, while authCodeLifetime stays a String.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Result(
        @JsonProperty("authCode") val authCode: String,
        @JsonProperty("parentChildId") val childId: String,
        @JsonProperty("authCodeLifetime") val authCodeLifetime: String,
        @JsonProperty("authCodeTtl") val ttl: Long = 0
    )
}
