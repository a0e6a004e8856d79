/*
 * Models the states of an action on a named place: loading, loaded with its zones, or a failed
 * edit or delete, each failure split into a data error and a network error. Every variant passes
 * its name and placeType up through the shared base constructor, so code holding any PlaceAction
 * can read both.
 */
package unnamed

sealed class PlaceAction(
    open val name: String,
    open val placeType: PlaceType,
) {
    data class Loading(
        override val name: String,
        override val placeType: PlaceType
    ) : PlaceAction(name, placeType)

    /**
     * Only this variant carries zones, and each zone has its own placeType, which the code does
     * not tie to the place's type.
     */
    data class Data(
        override val name: String,
        override val placeType: PlaceType,
        val zones: List<Zone>
    ) : PlaceAction(name, placeType) {

        data class Zone(
            val id: Long,
            val location: GeoPoint,
            val radiusInMeters: Int,
            val placeType: PlaceType
        )
    }

    /**
     * Edit failures keep the location and radius of the edit, while delete failures carry only the
     * name and type.
     */
    data class EditDataError(
        override val name: String,
        override val placeType: PlaceType,
        val location: GeoPoint,
        val radiusInMeters: Int
    ) : PlaceAction(name, placeType)

    data class DeleteDataError(
        override val name: String,
        override val placeType: PlaceType
    ) : PlaceAction(name, placeType)

    data class EditNetworkError(
        override val name: String,
        override val placeType: PlaceType,
        val location: GeoPoint,
        val radiusInMeters: Int
    ) : PlaceAction(name, placeType)

    data class DeleteNetworkError(
        override val name: String,
        override val placeType: PlaceType
    ) : PlaceAction(name, placeType)
}
