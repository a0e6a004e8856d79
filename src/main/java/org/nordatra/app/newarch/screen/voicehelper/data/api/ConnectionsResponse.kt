/*
 * Parses a connections response: BaseResponse keeps the delegate map, and handleResult converts
 * the result value into a ConnectionsResult holding the account list.
 */
package org.nordatra.app.newarch.screen.voicehelper.data.api

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper
import org.nordatra.base.network.BaseResponse

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class ConnectionsResponse @JsonCreator constructor(
    delegate: Map<String, Any>,
) : BaseResponse<ConnectionsResult>(delegate) {
    /**
     * The same convertValue call also turns nested account entries into AccountResult objects; a
     * value that does not match throws IllegalArgumentException.
     */
    override fun handleResult(result: Any): ConnectionsResult = ObjectMapper().convertValue(result, ConnectionsResult::class.java)
}
