/*
 * Holds one featureKey bound by name from JSON. Unknown fields are ignored.
 */
package org.nordatra.billing.data.retrofit

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AvailableFeatureDto(
    @param:JsonProperty("featureKey") val featureKey: String
)
