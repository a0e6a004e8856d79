package unnamed

data class WatchConnectResult(
    val childId: Int,
    private val watchType: Int,
    private val parentChildId: Int,
    val status: ConnectionStatus,
    val rawStatus: Int,
    val time: Int
) {
    companion object {
        /**
         * Builds a result from a status alone; ids, watch type and time are zero.
         */
        fun of(status: ConnectionStatus, rawStatus: Int): WatchConnectResult = WatchConnectResult(
            0,
            0,
            0,
            status,
            rawStatus,
            0
        )
    }
}
