package unnamed

import java.util.Date

/** Whether this date falls on the same calendar day as [other]; a missing date is on no day. */
fun Date?.isSameDayOfDate(other: Date): Boolean = this != null && DateTimeUtils.isSameDayOfDates(this, other)
