package org.nordatra.app.newarch.model

/**
 * The server's answer to connecting a watch: the watch's child record, its type, the parent's child
 * record, the status (mapped and as sent) and the server's time.
 */
data class WatchConnectResult(
    val childId: Int,
    val watchType: Int,
    val parentChildId: Int,
    val status: WatchConnectStatus,
    val rawStatus: Int,
    val time: Int
) {
    companion object {
        /**
         * Builds a result from a status alone; ids, watch type and time are zero.
         */
        fun create(status: WatchConnectStatus, statusCode: Int): WatchConnectResult = WatchConnectResult(
            0,
            0,
            0,
            status,
            statusCode,
            0
        )
    }
}
