package org.nordatra.billing.data.store

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper

import unnamed.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
internal class ObjectResponse @JsonCreator constructor(
    delegate: Map<String, Any>,
) : ApiResponse<ObjectResult>(delegate) {
    /**
     * Converts the raw parsed result into ObjectResult with a new ObjectMapper on each call; a
     * shape that does not fit makes Jackson throw.
     */
    override fun handleResult(result: Any): ObjectResult {
        val mapper = ObjectMapper()
        return mapper.convertValue(result, ObjectResult::class.java)
    }
}
