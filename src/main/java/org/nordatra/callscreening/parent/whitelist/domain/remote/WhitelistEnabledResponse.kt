package org.nordatra.callscreening.parent.whitelist.domain.remote

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import unnamed.ApiResponse5

/** The answer of whitelist.getStateByParent: whether the whitelist is on for a child ("isEnabled"). */
@JsonIgnoreProperties(ignoreUnknown = true)
class WhitelistEnabledResponse @JsonCreator constructor(
    delegate: Map<String, Any?>
) : ApiResponse5<Boolean>(delegate) {

    override fun handleResult(result: Any): Boolean =
        (result as? Map<*, *>)?.get("isEnabled") == true || result == true
}
