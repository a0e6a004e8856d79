package org.nordatra.app.api.settings

import org.nordatra.auth.User
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/** Subscribes the parent to one type of push about a child (user.pushSubscribe), e.g. "BL" for a low battery. */
@APIMethod(method = "user.pushSubscribe")
class PushSubscribe(user: User?, childId: String?, pushType: String) : APIRequest<Any?>(user?.getId()) {
    init {
        addGETParameter("childId", childId)
        addGETParameter("pushType", pushType)
    }
}
