package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * The watch's password (six characters): sends childId and password.
 */
@APIMethod(method = "watch.setPassword")
class PasswordRequest(childId: String, password: String) : APIRequest<Boolean>(null) {
    init {
        addGETParameter("childId", childId)
        addGETParameter("password", password)
    }
}
