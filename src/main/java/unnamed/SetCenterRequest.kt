package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * The watch's centre (CENTER) or second (SLAVE) number: sends childId, phone and role.
 */
@APIMethod(method = "watch.setCenterPhone")
class SetCenterRequest(childId: String, number: String?, type: String) : APIRequest<Boolean>(null) {
    init {
        addGETParameter("childId", childId)
        addGETParameter("phone", number ?: "")
        addGETParameter("role", type)
    }
}
