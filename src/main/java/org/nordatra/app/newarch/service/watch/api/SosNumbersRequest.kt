/*
 * Jackson body carrying a list of phone numbers; NON_EMPTY omits an empty phones list when
 * serializing.
 */
package org.nordatra.app.newarch.service.watch.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
data class SosNumbersRequest (@JsonProperty("phones") val phones: List<String>)
