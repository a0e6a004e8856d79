package org.nordatra.app.api.geo

import org.nordatra.auth.User
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/** The parent's rating (1 to 5 stars) of how well the child's shown location matches where the child is. */
// The method is a guess.
@APIMethod(method = "geo.rate")
class GeoRate(user: User?, childId: String?, rate: Int) : APIRequest<Boolean>(user?.getId()) {
    init {
        user?.let { addGETParameter("u", it.getToken()) }
        childId?.let { addGETParameter("childId", it) }
        addGETParameter("rate", rate.toString())
    }
}
