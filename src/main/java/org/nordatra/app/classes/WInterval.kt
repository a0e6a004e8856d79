package org.nordatra.app.classes

/**
 * A time interval a watch keeps (silent or walking time), as "HH:mm" start and end; an interval whose
 * start equals its end is unused.
 */
class WInterval {
    @JvmField
    var start: String = UNUSED

    @JvmField
    var end: String = UNUSED

    companion object {
        private const val UNUSED = "00:00"

        /** An unused interval. */
        @JvmStatic
        fun createInterval(): WInterval = WInterval()
    }
}
