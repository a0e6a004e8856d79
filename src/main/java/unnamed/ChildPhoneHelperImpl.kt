package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The selected child's number for calls: the SIM number its device settings hold (the watch's "phone"). */
class ChildPhoneHelperImpl(
    private val childrenUtils: ChildRepository2,
) : ChildPhoneHelper {

    override fun getPhoneNumber(): String? =
        if (childrenUtils.isActive()) childrenUtils.getChild().devicePhoneNumber else null

    override fun savePhone(phone: String) {
        childrenUtils.getChild().devicePhoneNumber = phone
    }

    override suspend fun updateWatchPhone(phone: String): Int = withContext(Dispatchers.IO) {
        ChangeWatchNumberRequest(childrenUtils.getChild().childId, phone, false).execute().code
    }
}
