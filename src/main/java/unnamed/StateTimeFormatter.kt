package unnamed

/** Formats how long ago a status was seen (seconds), marked when it is out of date. */
interface StateTimeFormatter {
    fun format(statusTime: Long?, isOutOfDate: Boolean): String
}
