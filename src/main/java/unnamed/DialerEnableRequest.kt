/*
 * Declares the watch.dialerEnable API call, which sends the child id as a GET parameter.
 */
package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

@APIMethod(method = "watch.dialerEnable")
class DialerEnableRequest(childId: String) : APIRequest<Void>(null) {
    init {
        addGETParameter("childId", childId)
    }
}
