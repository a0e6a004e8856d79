package org.nordatra.app.data.source.remote.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The geo balancer's answer: the host of the supplier's geo server and how long (seconds) it holds. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ServersResponse @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("server") val server: String,
    @JsonProperty("ttl") val ttl: Long
)
