/*
 * Holds the code and integer ttl read from the JSON keys "code" and "ttl"; any other keys are
 * ignored.
 */
package org.nordatra.app.newarch.screen.voicehelper.data.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal class CodeResult(
    @JsonProperty("code")
    val code: String,
    @JsonProperty("ttl")
    val ttl: Int,
)
