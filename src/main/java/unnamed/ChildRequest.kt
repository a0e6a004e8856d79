package unnamed

import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * The watch's phone book: its contacts as "phone,name" pairs joined by commas.
 */
@APIMethod(method = "watch.setPhoneBook")
class ChildRequest(childId: String, phones: String) : APIRequest<Boolean>(null) {
    init {
        addGETParameter("childId", childId)
        addGETParameter("phones", phones)
    }
}
