/*
 * Wraps an order reply: the decoded map goes to ApiResponse, and handleResult turns the result
 * value into an OrderResult with a new ObjectMapper.
 */
package org.nordatra.billing.data.webpay.dto

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper

import unnamed.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
internal class OrderResponse @JsonCreator constructor(
    delegate: Map<String, Any>,
) : ApiResponse<OrderResult>(delegate) {
    override fun handleResult(result: Any): OrderResult {
        val mapper = ObjectMapper()
        // No type check comes first, so a value that convertValue cannot map raises its
        // IllegalArgumentException.
        return mapper.convertValue(result, OrderResult::class.java)
    }
}
