package org.nordatra.callscreening.parent.whitelist.domain.remote

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import unnamed.ApiResponse5
import unnamed.SettingsItem

/** The answer of whitelist.getCallsByParent: the whitelist's call counters of a child ("count", "remaining"). */
@JsonIgnoreProperties(ignoreUnknown = true)
class WhitelistCallsCountResponse @JsonCreator constructor(
    delegate: Map<String, Any?>
) : ApiResponse5<SettingsItem>(delegate) {

    override fun handleResult(result: Any): SettingsItem {
        val map = result as? Map<*, *>
        return SettingsItem(
            count = (map?.get("count") as? Number)?.toInt() ?: 0,
            remaining = (map?.get("remaining") as? Number)?.toInt() ?: 0,
        )
    }
}
