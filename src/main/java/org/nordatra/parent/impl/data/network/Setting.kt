/*
 * Jackson JSON holder for one optional string; unknown fields are skipped, and null or empty
 * values aren't written.
 */
package org.nordatra.parent.impl.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
internal class Setting(
    @JsonProperty("value") val value: String? = null
)
