/*
 * Holds the list found under the JSON key "accounts"; other keys are ignored during conversion.
 */
package org.nordatra.app.newarch.screen.voicehelper.data.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ConnectionsResult(
    @JsonProperty("accounts")
    val accounts: List<AccountResult>,
)
