package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * The times the watch counts steps, encoded as "HH:mm-HH:mm" entries separated by commas.
 */
@APIMethod(method = "watch.setWalkingTimeIntervals")
class WalkingRequest(childId: String, intervals: String) : APIRequest<Boolean>(null) {
    init {
        addGETParameter("childId", childId)
        addGETParameter("intervals", intervals)
    }
}
