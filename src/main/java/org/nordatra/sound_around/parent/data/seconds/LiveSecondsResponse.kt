/*
 * Jackson model for the balance reply, built through the annotated constructor from an integer
 * error code and a nested result object, with unknown keys ignored.
 */
package org.nordatra.sound_around.parent.data.seconds

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class LiveSecondsResponse @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("error") val error: Int,
    @JsonProperty("result") val result: LiveSecondsResult
)
