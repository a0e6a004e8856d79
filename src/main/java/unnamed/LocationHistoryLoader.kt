/*
 * Reads the child's current place from the state tracker, shows it as the safe zone, and lists
 * every other place as a destination.
 */
package unnamed

private class LocationHistoryLoader(private val presenter: BaseMapMainPresenter) {
    suspend fun run() {
        // The child id is read once here and used for both lookups below.
        val childId = presenter.getChildId()
        try {
            val historyChildLocation = presenter.getMapStateTrackerProvider().getCurrentPlace(childId)
            // Nothing is updated when there is no current place, or when a popup is showing.
            if (historyChildLocation == null || presenter.getPopupState().isShown) {
                return
            }
            presenter.run {
                updateSafeZone(
                    historyChildLocation.id,
                    historyChildLocation.point,
                    historyChildLocation.radius
                )
            }
            // For example, with places A, B and C and current place B, the destinations are set to
            // the ids of A and C.
            presenter.run {
                getMapDestinationsTracker().setPlaces(
                    (getMapStateTrackerProvider().getPlaces(childId) - historyChildLocation).map { it.id }
                )
            }
        } catch (e: Exception) {
            Logger.tag("MapMainPresenter").error(e)
        }
    }
}
