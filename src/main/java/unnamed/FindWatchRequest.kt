package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * Makes the watch ring so it can be found: sends childId and expects no response body.
 */
@APIMethod(method = "watch.find")
class FindWatchRequest(childId: String) : APIRequest<Void>(null) {
    init {
        addGETParameter("childId", childId)
    }
}
