package org.nordatra.app.newarch.screen.voicehelper.data.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** One voice assistant account linked to the parent: its kind ("yandex", "siri") and its user id there. */
@JsonIgnoreProperties(ignoreUnknown = true)
class AccountResult(
    @JsonProperty("type")
    val type: String,
    @JsonProperty("userId")
    val userId: String,
)
