/*
 * Three watch modes, each with a label and an interval value.
 */
package unnamed

internal enum class WatchIntervalMode(val label: String, val watchInterval: Int) {
    NORMAL("normal", 300),
    MIDDLE("approx", 900),
    BATTERY("saving", 1440),
}
