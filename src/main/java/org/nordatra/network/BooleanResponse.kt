package org.nordatra.network

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The API's envelope for a yes/no answer: error 0 on success; a missing result reads false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BooleanResponse @JsonCreator constructor(
    @JsonProperty("error") val error: Int,
    @JsonProperty("result") result: Boolean?,
) {
    val result: Boolean = result ?: false
}
