/*
 * Converts an API connect result into a WatchConnectResult. It copies the IDs, watch type, raw
 * status and time, and derives connectionStatus from the status with ConnectionStatus.fromStatus.
 */
package unnamed

import org.nordatra.app.newarch.service.watch.api.ConnectResult

internal object ConnectMapper : (ConnectResult) -> WatchConnectResult {
    override fun invoke(it: ConnectResult): WatchConnectResult {
        return WatchConnectResult(
            childId = it.childId,
            watchType = it.watchType,
            parentChildId = it.parentChildId,
            connectionStatus = ConnectionStatus.fromStatus(it.status),
            status = it.status,
            time = it.time,
        )
    }
}
