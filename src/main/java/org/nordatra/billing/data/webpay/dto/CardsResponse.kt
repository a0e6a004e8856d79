/*
 * Wraps a saved-cards reply: the decoded map goes to ApiResponse, and handleResult turns a list
 * payload into CardsResult objects, one element at a time.
 */
package org.nordatra.billing.data.webpay.dto

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper

import unnamed.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
internal class CardsResponse @JsonCreator constructor(
    delegate: Map<String, Any>,
) : ApiResponse<List<CardsResult>>(delegate) {

    override fun handleResult(result: Any): List<CardsResult> {
        // A result that is not a list gives an empty list rather than an error.
        val list = (result as? List<*>) ?: return emptyList()
        val mapper = ObjectMapper()

        return list.map { item ->
            mapper.convertValue(item, CardsResult::class.java)
        }
    }
}
