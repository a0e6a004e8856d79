/*
 * Parses a version string into a text major part and an integer minor.
 */
package unnamed

class AppVersion(
    val major: String,
    val minor: Int
) {
    companion object {
        private val DEFAULT = AppVersion(major = "1.6.0", minor = 0)

        fun parse(rawVersion: String): AppVersion {
            return runCatching {
                // For example, "2.3.1-45" gives major "2.3.1" and minor 45, while a non-numeric
                // suffix throws and yields DEFAULT.
                val segments = rawVersion.split('-', '_')
                if (segments.size == 2) {
                    val (major, minor) = segments
                    return AppVersion(major, minor.toInt())
                }
                // Any other segment count keeps the whole string, with minor -1.
                return AppVersion(rawVersion, -1)
            }.getOrDefault(DEFAULT)
        }
    }
}
