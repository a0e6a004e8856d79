/*
 * Reduces a response to a Boolean: BaseResponse keeps the delegate map, and handleResult returns
 * true for any result value without reading it.
 */
package org.nordatra.app.newarch.screen.voicehelper.data.api

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import org.nordatra.base.network.BaseResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class VoiceBooleanResponse @JsonCreator constructor(
    delegate: Map<String, Any>
) : BaseResponse<Boolean>(delegate) {
    override fun handleResult(result: Any): Boolean {
        return true
    }
}
