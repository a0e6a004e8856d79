/*
 * Carries one boolean status that Jackson reads from JSON, skipping any extra fields without
 * error.
 */
package org.nordatra.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
data class MegafonResult(
    val status: Boolean,
)
