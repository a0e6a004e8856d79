package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * The numbers the watch takes calls from (its white list), joined by commas.
 */
@APIMethod(method = "watch.setWhiteList")
class PhonesRequest(childId: String, phones: String) : APIRequest<Boolean>(null) {
    init {
        addGETParameter("childId", childId)
        addGETParameter("phones", phones)
    }
}
