/*
 * Declares a source of server time: the current server date and a conversion of local milliseconds
 * to server time.
 */
package unnamed

import java.util.Date

interface TimeSource2 {
    val serverDate: Date
    fun toServerTime(localTimeMillis: Long): Long
}
