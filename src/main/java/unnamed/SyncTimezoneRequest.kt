package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * Sends the watch's time zone and language in one request; a missing one is left out.
 */
@APIMethod(method = "watch.syncTimezone")
class SyncTimezoneRequest(childId: String, timezone: String?, language: String?) : APIRequest<Boolean>(null) {
    init {
        addGETParameter("childId", childId)
        addGETParameter("timezone", timezone)
        addGETParameter("language", language)
    }
}
