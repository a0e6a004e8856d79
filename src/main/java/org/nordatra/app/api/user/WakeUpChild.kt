package org.nordatra.app.api.user

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

@APIMethod(method = "user.wakeUpChild", apiVersion = "1")
class WakeUpChild(userId: String, childId: String) : APIRequest<Void?>(userId) {
    init {
        // Only childId is sent; userId identifies the requesting user.
        addGETParameter("childId", childId)
    }
}
