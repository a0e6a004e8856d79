package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * Whether the watch sends an SMS on SOS: enabled is 1 or 0.
 */
@APIMethod(method = "watch.setSosSms")
class SetSosSmsRequest(childId: String, enabled: Int) : APIRequest<Void>(null) {
    init {
        addGETParameter("childId", childId)
        addGETParameter("enabled", enabled.toString())
    }
}
