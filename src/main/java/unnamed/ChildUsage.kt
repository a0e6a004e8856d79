package unnamed

/**
 * A child's app usage of one day as the statistics keep it ([ChildControls.recordUsage]): the
 * server's day ([actualTime]) and the [seconds] of use in it.
 */
data class ChildUsage(val actualTime: String, val seconds: Int)
