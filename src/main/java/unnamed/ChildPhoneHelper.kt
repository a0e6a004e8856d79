package unnamed

/**
 * The selected child's phone number, as the parent stored it for calls.
 */
interface ChildPhoneHelper {
    fun getPhoneNumber(): String?
}
