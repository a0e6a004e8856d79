/*
 * Maps LocationSource to its ordinal and back; out-of-range ordinals throw.
 */
package unnamed

class SolverValueConverter {
    fun toOrdinal(source: LocationSource): Int {
        return source.ordinal
    }

    fun fromOrdinal(ordinal: Int): LocationSource {
        return LocationSource.values()[ordinal]
    }
}
