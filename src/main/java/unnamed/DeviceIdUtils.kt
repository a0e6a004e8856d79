package unnamed

/**
 * Device ids as the server gives them for a child's device: its id and its token (a watch's IMEI).
 */
object DeviceIdUtils {

    /** Whether two ids name the same device: both given and equal but for case and spaces around. */
    @JvmStatic
    fun isSame(first: String?, second: String?): Boolean =
        first != null && second != null && first.trim().equals(second.trim(), ignoreCase = true)
}
