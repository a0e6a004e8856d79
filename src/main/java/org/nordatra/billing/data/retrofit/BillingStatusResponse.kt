/*
 * Wraps a raw JSON map in BaseResponse and turns its result payload into a BillingStatusesDto.
 */
package org.nordatra.billing.data.retrofit

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper
import org.nordatra.base.network.BaseResponse

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class BillingStatusResponse @JsonCreator constructor(
    delegate: Map<String, Any?>,
) : BaseResponse<BillingStatusesDto>(delegate) {

    /**
     * A new ObjectMapper converts the untyped result into the DTO tree, relying on the DTOs' own
     * annotations to skip unknown keys.
     */
    override fun handleResult(result: Any): BillingStatusesDto =
        ObjectMapper().convertValue(result, BillingStatusesDto::class.java)
}
