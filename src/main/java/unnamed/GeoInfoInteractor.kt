package unnamed

/** The geo info's data (GeoInfoInteractorImpl): the selected child's address, and a link that shares its location. */
interface GeoInfoInteractor {
    suspend fun getChildAddress(): String?

    /** A link that shows the child's location for [seconds]. */
    suspend fun getSharingLink(seconds: Int): String
}
