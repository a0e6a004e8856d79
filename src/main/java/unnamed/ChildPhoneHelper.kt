package unnamed

/**
 * The selected child's phone number, as the parent stored it for calls.
 */
interface ChildPhoneHelper {
    fun getPhoneNumber(): String?

    /** Keeps [phone] as the selected child's number. */
    fun savePhone(phone: String)

    /** Sends [phone] to the selected child's watch as its SIM's number: the backend's code, 0 when saved. */
    suspend fun updateWatchPhone(phone: String): Int
}
