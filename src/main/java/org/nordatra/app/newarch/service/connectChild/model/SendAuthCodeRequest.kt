/*
 * Request body with a phone number and a device uid for sending an auth code.
 */
package org.nordatra.app.newarch.service.connectChild.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * NON_EMPTY leaves an empty phone or deviceUid out of the serialized JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class SendAuthCodeRequest(
    @JsonProperty("phone") val phone: String,
    @JsonProperty("deviceUid") val deviceUid: String
)
