/*
 * Groups the license and minutes statuses with an optional list of one-time statuses.
 */
package org.nordatra.billing.data.retrofit

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key features fills oneTime.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BillingStatusesDto (
    @JsonProperty("license") val license: BillingStatusDto,
    @JsonProperty("minutes") val minutes: BillingStatusDto,
    @JsonProperty("features") val oneTime: List<BillingStatusDto>?
)
