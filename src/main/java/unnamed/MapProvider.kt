package unnamed

enum class MapProvider(val value: String) {
    GOOGLE("google"),
    OSM("osm"),
    TWO_GIS("two_gis"),
    PETAL("petal");

    companion object {
        /**
         * Matching is exact and case-sensitive; any unknown value falls back to GOOGLE.
         */
        fun fromValue(value: String): MapProvider =
            values().firstOrNull { it.value == value } ?: GOOGLE
    }
}

/** The tile source a map shows, under the name the map style code gives it. */
typealias MapTile = MapProvider
