package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * The watch's ring mode (profile), as the value of the chosen variant.
 */
@APIMethod(method = "watch.setProfile")
class SaveRingModeRequest(childId: String, profile: String) : APIRequest<Void>(null) {
    init {
        addGETParameter("childId", childId)
        addGETParameter("profile", profile)
    }
}
