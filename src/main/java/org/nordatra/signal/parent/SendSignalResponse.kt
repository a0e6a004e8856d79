package org.nordatra.signal.parent

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import org.nordatra.base.network.BaseResponse

/** user.makeNoise's answer: whether the signal was queued for the child's phone. */
@JsonIgnoreProperties(ignoreUnknown = true)
class SendSignalResponse @JsonCreator constructor(
    delegate: Map<String, Any>
) : BaseResponse<SendSignalResult>(delegate) {

    override fun handleResult(result: Any): SendSignalResult = SendSignalResult(result == true)
}

class SendSignalResult(val result: Boolean)
