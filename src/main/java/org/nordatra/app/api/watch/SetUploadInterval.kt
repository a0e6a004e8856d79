package org.nordatra.app.api.watch

import org.nordatra.auth.User
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * How often the child's watch sends its location: interval in seconds.
 */
@APIMethod(method = "watch.setUploadInterval")
class SetUploadInterval(user: User, childId: String, interval: String) : APIRequest<Boolean>(user.getId()) {
    init {
        addGETParameter("u", user.getToken())
        addGETParameter("childId", childId)
        addGETParameter("interval", interval)
    }
}
