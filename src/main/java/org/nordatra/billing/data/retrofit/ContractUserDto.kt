/*
 * Carries a contract user's id and role string as read from JSON, skipping any undeclared fields.
 */
package org.nordatra.billing.data.retrofit

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ContractUserDto(
    @JsonProperty("userId") val userId: Long,
    @JsonProperty("role") val role: String
)
