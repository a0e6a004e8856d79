/*
 * Jackson model for the charge reply that reads only the integer error field and ignores any other
 * keys the server sends.
 */
package org.nordatra.sound_around.parent.data.seconds

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class ChargeSecondsResponse @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("error") val error: Int
)
