/*
 * Wraps a billing reply to a sent receipt: the decoded map goes to BaseResponse, and handleResult
 * turns a result value into an ObjectResult with a new Jackson ObjectMapper.
 */
package org.nordatra.billing.data.store

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper

import org.nordatra.base.network.BaseResponse

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
internal class ObjectResponse @JsonCreator constructor(
    delegate: Map<String, Any?>,
) : BaseResponse<ObjectResult>(delegate) {
    override fun handleResult(result: Any): ObjectResult {
        val mapper = ObjectMapper()
        // convertValue maps the decoded value, usually a map, onto ObjectResult; keys other than
        // contractId are skipped under the class's ignoreUnknown setting.
        return mapper.convertValue(result, ObjectResult::class.java)
    }
}

/** What billing answers to a sent receipt: the contract the purchase opened. */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ObjectResult(
    @com.fasterxml.jackson.annotation.JsonProperty("contractId") val contractId: Int? = null,
)
