/*
 * Fetches the child's places, keeps those that qualify, and shows them on the map on the main
 * thread. It then passes the child's point to the partners provider.
 */
package unnamed

import java.util.Optional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ObserveLocationsTask(private val presenter: BaseMapMainPresenter, private val location: Optional<ChildLocations>) {
    suspend fun run() {
        try {
            // The fetch and the filter run on the caller's context, and only the view update
            // switches to Dispatchers.Main.
            val safeZone = presenter.getSafeZoneProvider().fetchPlaces(presenter.getChildId(), false)
                // Keeps the place the child is heading to by route and places away from the child's point
                .filter { userPlace ->
                    val movingToSafeZoneByRoute = location.get().state as? LocationState.MovingToSafeZoneByRoute
                    // For any state other than MovingToSafeZoneByRoute the safe cast yields null,
                    // so the target id compared below is null.
                    val activeRouteState = movingToSafeZoneByRoute?.targetPlace
                    val isCurrentTargetPlace = activeRouteState?.id == userPlace.id
                    // For example, a place at distance 50 is kept only if it is the route target,
                    // while a place at 150 is always kept.
                    isCurrentTargetPlace || GeoCalculator.distance(userPlace.location, location.get().point).value > 100f
                }
            withContext(Dispatchers.Main) { ObserveLocationsUpdater(presenter, safeZone).run() }
        } catch (e: Exception) {
            Logger.tag("MapMainPresenter").error(e)
        }
        // This runs after the try, so it happens whether or not fetching the places failed.
        if (location.isPresent) presenter.getPartnersProvider().updateLocation(location.get().point)
    }
}
