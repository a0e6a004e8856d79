package org.nordatra.signal.parent

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.ObjectMapper
import org.nordatra.base.network.BaseResponse

/** noise.getLastNoiseInfo's answer: the state of the last signal and its times. */
@JsonIgnoreProperties(ignoreUnknown = true)
class SignalStatusResponse @JsonCreator constructor(
    delegate: Map<String, Any>
) : BaseResponse<SignalStatusResult>(delegate) {

    override fun handleResult(result: Any): SignalStatusResult =
        ObjectMapper().convertValue(result, SignalStatusResult::class.java)
}

/** The times are "yyyy-MM-dd HH:mm:ss", or missing while the signal has not got that far. */
@JsonIgnoreProperties(ignoreUnknown = true)
class SignalStatusResult @JsonCreator constructor(
    @JsonProperty("currentStatus") val currentStatus: String?,
    @JsonProperty("sendTime") val sendTime: String?,
    @JsonProperty("deliveryTime") val deliveryTime: String?,
    @JsonProperty("approveTime") val approveTime: String?,
)
