/*
 * Carries a child's last known position and device status as read from JSON, nested as lastGeoData
 * inside ChildCoordAndWarningsResponseDto.
 */
package org.nordatra.family.parent.trash

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Absent coordinates and accuracy default to zero, so these fields alone cannot tell a missing fix
 * from a real point at 0.0, 0.0. Battery level and both times stay unparsed strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class LastGeoDataDto @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("latitude") val latitude: Double = 0.0,
    @JsonProperty("longitude") val longitude: Double = 0.0,
    @JsonProperty("accuracy") val accuracy: Float = 0f,
    @JsonProperty("source") val source: String? = null,
    @JsonProperty("batteryLevel") val batteryLevel: String? = null,
    @JsonProperty("setCoordsTime") val setCoordsTime: String? = null,
    @JsonProperty("healthCheckTime") val healthCheckTime: String? = null,
    @JsonProperty("failureReason") val failureReason: String? = null
)
