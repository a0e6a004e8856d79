package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.locationwidget.R

/**
 * Builds what the home-screen location widget shows: where the parent's first connected child is
 * now, as the name of the safe zone the child is in, or, outside every zone, a button that opens
 * the creation of a place there.
 */
class LocationUseCase(
    private val context: Context,
    private val childrenInteractor: ChildrenInteractor,
    private val safeZoneProvider: SafeZoneProvider,
) {

    /** Fails while no child is connected or the server holds no location of the child yet. */
    suspend fun loadWidgetState(): Result<LocationWidgetState> = withContext(Dispatchers.IO) {
        runCatching {
            val child = childrenInteractor.getApprovedChildren().firstOrNull()
                ?: throw IllegalStateException("No connected child")
            val childId = child.childId ?: throw IllegalStateException("Child without id")
            val updated = childrenInteractor.forceUpdateOnlyLocationAndWarningsSync(childId) ?: child
            val location = updated.childLocation?.takeIf { it.hasLocation() }
                ?: throw IllegalStateException("No location of child $childId yet")
            val name = updated.name.ifEmpty { context.getString(R.string.empty_child_name_placeholder) }

            val zone = safeZoneProvider.fetchPlaces(childId, forceUpdate = true)
                .filter { distanceInMeters(it.latitude, it.longitude, location.la, location.lo) <= it.radius }
                .minByOrNull { distanceInMeters(it.latitude, it.longitude, location.la, location.lo) }

            if (zone != null) {
                LocationWidgetState(
                    title = context.getString(R.string.location_widget_child_in_place, name, zone.name),
                    mainDeeplink = Deeplink.Child.Places(childId),
                    actionButton = null,
                )
            } else {
                LocationWidgetState(
                    title = context.getString(R.string.location_widget_child_outside_places, name),
                    mainDeeplink = Deeplink.Child.History(childId),
                    actionButton = WidgetActionButton(
                        text = context.getString(R.string.location_widget_add_place),
                        deeplink = Deeplink.Child.CreatePlace(childId),
                        analyticsAction = "create_place",
                    ),
                )
            }
        }
    }

    private fun distanceInMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2)
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(a))
    }

    private companion object {
        const val EARTH_RADIUS_METERS = 6_371_000.0
    }
}
