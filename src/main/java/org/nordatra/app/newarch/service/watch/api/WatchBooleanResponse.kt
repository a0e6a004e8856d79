package org.nordatra.app.newarch.service.watch.api

/**
 * A watch command's answer as the settings screens read it: error 0 when the server took it, else the
 * server's code; result tells whether it was taken.
 */
data class WatchBooleanResponse(val error: Int, val result: Boolean)
