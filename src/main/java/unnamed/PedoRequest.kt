package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * Whether the watch counts steps: enabled is 1 or 0.
 */
@APIMethod(method = "watch.setPedo")
class PedoRequest(childId: String, enabled: Int) : APIRequest<Boolean>(null) {
    init {
        addGETParameter("childId", childId)
        addGETParameter("enabled", enabled.toString())
    }
}
