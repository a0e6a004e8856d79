/*
 * Response for the child accessibility check. Jackson passes the whole decoded JSON object to the
 * BaseResponse parent as a map, and the raw result value is turned into a typed result.
 */
package org.nordatra.sound_around.parent.data.sound

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper
import org.nordatra.base.network.BaseResponse

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class RestrictionLiveErrorsResponse @JsonCreator constructor(
    delegate: Map<String, Any>
) : BaseResponse<RestrictionLiveErrorsResult>(delegate) {

    /**
     * Creates a new ObjectMapper on each call to convert the value.
     */
    override fun handleResult(result: Any): RestrictionLiveErrorsResult {
        return ObjectMapper().convertValue<RestrictionLiveErrorsResult>(result, RestrictionLiveErrorsResult::class.java)
    }
}
