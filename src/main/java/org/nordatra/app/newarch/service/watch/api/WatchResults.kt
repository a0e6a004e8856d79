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
    val messages: List<String>? = null,
    val instructions: DiagnosticInstructions? = null,
    val time: Int = 0
) {
    // A guess: the SMS to send to the watch, when the server gives any, else its instruction, when it gives one.
    val shouldSendMessages: Boolean get() = !messages.isNullOrEmpty()
    val shouldShowInstruction: Boolean get() = instructions != null
}

/** An instruction the server gives for a watch it cannot reach: its title and text. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DiagnosticInstructions(
    val title: String? = null,
    val text: String? = null
)

/** The token a video call with the watch is joined with. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VideoCallToken(val token: String = "")
