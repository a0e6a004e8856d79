package org.nordatra.app.newarch.service.watch.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The result of connecting a watch: its child record, type, the parent's child record, status and the server's time. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConnectResult(
    val childId: Int = 0,
    val watchType: Int = 0,
    val parentChildId: Int = 0,
    val status: Int = 0,
    val time: Int = 0
)

/** The watch's server after a switch, or that the switch needs a paid licence (showPaywall). */
@JsonIgnoreProperties(ignoreUnknown = true)
data class WatchServerResult(
    val watchServer: String? = null,
    val showPaywall: Boolean = false
)

/** What the server found about a watch by its phone number, and what to do about it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DiagnosticResult(
    val action: String? = null,
    val messages: List<String> = emptyList(),
    val instructions: List<String> = emptyList(),
    val time: Int = 0
)

/** The token a video call with the watch is joined with. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VideoCallToken(val token: String = "")
