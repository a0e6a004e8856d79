/*
 * Holds one child's warnings and last geo fix, converted by Jackson from the result of
 * ChildrenCoordAndWarningsResponse.
 */
package org.nordatra.family.parent.trash

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and missing ones give null warnings, false warningsWereSet and no
 * lastGeoData.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class ChildCoordAndWarningsResponseDto @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("warnings") val warnings: String? = null,
    @JsonProperty("warningsWereSet") val warningsWereSet: Boolean = false,
    @JsonProperty("lastGeoData") val lastGeoData: LastGeoDataDto? = null
)
