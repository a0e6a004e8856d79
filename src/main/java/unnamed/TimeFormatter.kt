/*
 * Formats a count of seconds as TimeSpan's text, and @JvmStatic lets Java call it statically.
 */
package unnamed

class TimeFormatter {

    companion object {
        @JvmStatic
        fun formatDuration(seconds: Long): String {
            return TimeSpan.fromSeconds(seconds).toString()
        }
    }
}
