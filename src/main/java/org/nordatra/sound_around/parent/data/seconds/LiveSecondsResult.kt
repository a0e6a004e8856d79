/*
 * Jackson model for the nested result of the balance reply; it holds secondsLeft as an integer and
 * ignores every other key.
 */
package org.nordatra.sound_around.parent.data.seconds

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class LiveSecondsResult @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("secondsLeft") val secondsLeft: Int
)
