/*
 * Maps WatchIntervalMode to and from its ordinal; an index outside the enum throws.
 */
package unnamed

internal class ThemeModeMapper {
    fun toIndex(mode: WatchIntervalMode): Int {
        return mode.ordinal
    }

    fun fromIndex(mode: Int): WatchIntervalMode {
        return WatchIntervalMode.values()[mode]
    }
}
