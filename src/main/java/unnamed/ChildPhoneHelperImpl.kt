package unnamed

/** The selected child's phone number: the one its device's settings hold ("phone"). */
class ChildPhoneHelperImpl(private val childRepository: ChildRepository2) : ChildPhoneHelper {
    override fun getPhoneNumber(): String? = childRepository.getChild().devicePhoneNumber
}
