package org.nordatra.app.newarch.service.watch.api

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.ObjectMapper
import unnamed.ApiResponse5

/** The envelopes of the watch calls whose result is an object, read into the result's class. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ConnectResponse @JsonCreator constructor(delegate: Map<String, Any?>) : ApiResponse5<ConnectResult>(delegate) {
    override fun handleResult(result: Any): ConnectResult = ObjectMapper().convertValue(result, ConnectResult::class.java)
}

@JsonIgnoreProperties(ignoreUnknown = true)
class WatchServerResponse @JsonCreator constructor(delegate: Map<String, Any?>) : ApiResponse5<WatchServerResult>(delegate) {
    override fun handleResult(result: Any): WatchServerResult = ObjectMapper().convertValue(result, WatchServerResult::class.java)
}

@JsonIgnoreProperties(ignoreUnknown = true)
class DiagnosticResponse @JsonCreator constructor(delegate: Map<String, Any?>) : ApiResponse5<DiagnosticResult>(delegate) {
    override fun handleResult(result: Any): DiagnosticResult = ObjectMapper().convertValue(result, DiagnosticResult::class.java)
}

@JsonIgnoreProperties(ignoreUnknown = true)
class VideoCallTokenResponse @JsonCreator constructor(delegate: Map<String, Any?>) : ApiResponse5<VideoCallToken>(delegate) {
    override fun handleResult(result: Any): VideoCallToken = ObjectMapper().convertValue(result, VideoCallToken::class.java)
}
