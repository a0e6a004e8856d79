package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * Switches the watch off: sends childId and expects no response body.
 */
@APIMethod(method = "watch.shutdown")
class ShutdownRequest(childId: String) : APIRequest<Void>(null) {
    init {
        addGETParameter("childId", childId)
    }
}
