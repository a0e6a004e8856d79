package unnamed

import org.nordatra.base.utils.CrashUtils

/** Sends this throwable to crash reporting. */
fun Throwable.report() = CrashUtils.logException(this)
