/*
 * Wraps the raw JSON map in a DelegatingResponse and turns its untyped result into a
 * WatchSwitchAvailabilityResult.
 */
package org.nordatra.app.newarch.service.watch.api

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper
import unnamed.DelegatingResponse

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class WatchSwitchAvailabilityResponse @JsonCreator constructor(delegate: Map<String, Any?>) :
    DelegatingResponse<WatchSwitchAvailabilityResult>(delegate) {
    override fun handleResult(result: Any): WatchSwitchAvailabilityResult {
        // A new ObjectMapper is built on each call, so settings on any shared mapper don't apply
        // here; convertValue maps the untyped result onto the result class.
        return ObjectMapper().convertValue(result, WatchSwitchAvailabilityResult::class.java)
    }
}
