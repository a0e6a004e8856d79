package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * Blocks the watch's dialer: sends childId as the only parameter and expects no response body.
 */
@APIMethod(method = "watch.dialerDisable")
class DialerDisableRequest(childId: String) : APIRequest<Void>(null) {
    init {
        addGETParameter("childId", childId)
    }
}
