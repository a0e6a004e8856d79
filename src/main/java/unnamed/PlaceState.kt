package unnamed

/**
 * What the add-place screen shows: loading, the place being added with the child's other zones
 * around it, or a failed create or delete that keeps what is needed to try again.
 */
sealed class PlaceState(open val name: String?, open val placeType: PlaceType) {

    /**
     * isFirstLoading is false when a create or delete is under way on a screen already shown.
     */
    data class Loading(
        override val name: String?,
        override val placeType: PlaceType,
        val isFirstLoading: Boolean = true,
    ) : PlaceState(name, placeType)

    /**
     * id is null for a place not created yet. The delete and last visit texts are set only for a
     * frequently visited place.
     */
    data class Data(
        val id: Long?,
        val type: PlaceType,
        val location: GeoPoint,
        val radius: Int,
        val zones: List<Zone>,
        val isFrequentlyVisited: Boolean,
        val deletePopupMessage: String? = null,
        val lastVisitMessage: String? = null,
    ) : PlaceState(null, type) {

        data class Zone(
            val id: Long,
            val name: String,
            val location: GeoPoint,
            val radius: Int,
        )
    }

    data class CreateDataError(
        override val name: String,
        override val placeType: PlaceType,
        val location: GeoPoint,
        val radiusInMeters: Int,
    ) : PlaceState(name, placeType)

    data class CreateNetworkError(
        override val name: String,
        override val placeType: PlaceType,
        val location: GeoPoint,
        val radiusInMeters: Int,
    ) : PlaceState(name, placeType)

    data class DeleteDataError(
        override val name: String?,
        override val placeType: PlaceType,
        val placeId: Long,
    ) : PlaceState(name, placeType)

    data class DeleteNetworkError(
        override val name: String?,
        override val placeType: PlaceType,
        val placeId: Long,
    ) : PlaceState(name, placeType)
}
