/*
 * Builds a new WatchServerResult with the same watchServer and showPaywall values as its input.
 */
package unnamed

import org.nordatra.app.newarch.service.watch.api.WatchServerResult

internal object ServerResultMapper : (WatchServerResult) -> WatchServerResult {
    override fun invoke(it: WatchServerResult): WatchServerResult {
        return WatchServerResult(watchServer = it.watchServer, showPaywall = it.showPaywall)
    }
}
