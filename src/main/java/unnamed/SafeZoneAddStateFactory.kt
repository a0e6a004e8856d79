/*
 * Builds the initial state for adding a place, from either a chosen place or a frequently visited
 * location. Both paths place the zone at the argument's coordinates with the default radius and
 * load the child's existing zones; the frequently visited path also adds a gendered delete message
 * and an optional last-visit subtitle. Date formatters are created on first use and then reused.
 */
package unnamed

import android.content.Context
import java.util.Date
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.places.R

class SafeZoneAddStateFactory(
    private val resourcesProvider: ResourcesProvider,
    private val childrenInteractor: ChildrenInteractor,
    private val safeZoneInteractor: SafeZoneInteractor,
    private val childrenUtils: ChildrenUtils,
    private val context: Context
) {
    /**
     * lazy takes the provider object as its initializer, so the locale pattern is resolved once,
     * at the first format call.
     */
    private val dayMonthFormat by lazy(DayMonthDateFormatProvider)
    private val timeFormat by lazy(TimeDateFormatProvider)
    /**
     * lastVisited is used only by the frequently visited branch; the Place branch ignores it.
     */
    suspend fun create(
        safeZoneAddArgument: SafeZoneAddArgument,
        lastVisited: Date?
    ): PlaceState.Data = when (safeZoneAddArgument) {
        is SafeZoneAddArgument.Place -> createZoneState(safeZoneAddArgument)
        is SafeZoneAddArgument.FrequentlyVisited -> createVisitState(safeZoneAddArgument, lastVisited)
    }

    private suspend fun createZoneState(argument: SafeZoneAddArgument.Place): PlaceState.Data {
        val address = GeoPoint(argument.latitude, argument.longitude)

        return PlaceState.Data(
            id = null,
            type = argument.placeType,
            location = address,
            radius = DEFAULT_RADIUS,
            zones = getZones(argument.childId),
            isFrequentlyVisited = false
        )
    }

    private suspend fun createVisitState(
        argument: SafeZoneAddArgument.FrequentlyVisited,
        lastVisitTime: Date?
    ): PlaceState.Data {
        val count = argument.visitCount
        val child = childrenUtils.getSelectedChild()
        // Count is passed twice: once to pick the plural form and once as a format argument,
        // alongside the child name.
        val deleteMessage = if (child.isBoy) {
            resourcesProvider.getQuantityString(
                R.plurals.frequently_visited_places_delete_dilaog_message_male,
                count,
                count,
                child.name
            )
        } else {
            resourcesProvider.getQuantityString(
                R.plurals.frequently_visited_places_delete_dilaog_message_female,
                count,
                count,
                child.name
            )
        }

        // Null when no last visit time is known; otherwise, for example, a visit yesterday gives
        // the yesterday string plus its HH:mm time.
        val message = lastVisitTime?.let {
            val date = when {
                DateUtils.isToday(it) -> resourcesProvider.getString(R.string.places_today)
                DateUtils.isYesterday(it) -> resourcesProvider.getString(R.string.places_yesterday)
                else -> dayMonthFormat.format(lastVisitTime)
            }

            resourcesProvider.getString(
                R.string.places_create_frequently_visited_place_subtitle,
                date,
                timeFormat.format(lastVisitTime)
            )
        }

        return PlaceState.Data(
            id = null,
            type = PlaceType.FREQUENTLY_VISITED,
            location = GeoPoint(argument.latitude, argument.longitude),
            radius = DEFAULT_RADIUS,
            zones = getZones(argument.childId),
            isFrequentlyVisited = true,
            deletePopupMessage = deleteMessage,
            lastVisitMessage = message
        )
    }

    private suspend fun getZones(childId: String): List<PlaceState.Data.Zone> {
        // The false flag is passed to fetchPlaces as given; each fetched place becomes a zone with
        // its id, name, coordinates and radius.
        return safeZoneInteractor.fetchPlaces(childId, false)
            .map { PlaceState.Data.Zone(it.id, it.name, GeoPoint(it.latitude, it.longitude), it.radius) }
    }

    companion object {
        /**
         * Radius given to every new place state, in whatever unit PlaceState.Data uses.
         */
        private const val DEFAULT_RADIUS = 100
    }
}
