package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * Saves the phone number of the SIM in a child's watch; sms asks the server to text the watch too.
 */
@APIMethod(method = "watch.changeNumber")
class ChangeWatchNumberRequest(childId: String?, phone: String, sms: Boolean) : APIRequest<Void>(null) {
    init {
        addGETParameter("childId", childId.orEmpty())
        addGETParameter("phone", phone)
        addGETParameter("sms", if (sms) "1" else "0")
    }
}
