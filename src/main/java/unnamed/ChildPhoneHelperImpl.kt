package unnamed

/** The selected child's number for calls: the SIM number its device settings hold (the watch's "phone"). */
class ChildPhoneHelperImpl(
    private val childrenUtils: ChildRepository2,
) : ChildPhoneHelper {

    override fun getPhoneNumber(): String? =
        if (childrenUtils.isActive()) childrenUtils.getChild().devicePhoneNumber else null
}
