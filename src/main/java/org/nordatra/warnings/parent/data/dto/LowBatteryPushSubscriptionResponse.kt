package org.nordatra.warnings.parent.data.dto

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import unnamed.ApiResponse5

/** The answer of pushsubscription.check: whether the parent gets a push type's notifications about a child. */
@JsonIgnoreProperties(ignoreUnknown = true)
class LowBatteryPushSubscriptionResponse @JsonCreator constructor(
    delegate: Map<String, Any?>
) : ApiResponse5<LowBatteryPushSubscriptionResponse.Subscription>(delegate) {

    data class Subscription(val isEnabled: Boolean)

    override fun handleResult(result: Any): Subscription =
        Subscription(isEnabled = (result as? Map<*, *>)?.get("isEnabled") == true)
}
