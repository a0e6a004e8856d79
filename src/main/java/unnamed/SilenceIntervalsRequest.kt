package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * The watch's silent times, encoded as "HH:mm-HH:mm" entries separated by commas.
 */
@APIMethod(method = "watch.setSilenceTimeIntervals")
class SilenceIntervalsRequest(childId: String, intervals: String) : APIRequest<Boolean>(null) {
    init {
        addGETParameter("childId", childId)
        addGETParameter("intervals", intervals)
    }
}
