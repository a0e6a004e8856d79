/*
 * Holds the two flags from the accessibility check: whether the microphone is accessible and
 * whether sound is enabled.
 */
package org.nordatra.sound_around.parent.data.sound

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RestrictionLiveErrorsResult(
    @JsonProperty("isMicAccessible")
    val isMicAccessible: Boolean,
    @JsonProperty("isSoundEnabled")
    val isSoundEnabled: Boolean
) {
}
