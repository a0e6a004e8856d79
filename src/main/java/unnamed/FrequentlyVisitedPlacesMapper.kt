/*
 * Turns a places screen model into the ordered list of SafeZoneState rows for the screen. The list
 * holds an optional section of frequently visited places, then the existing safe zones, then
 * suggested zones with localized names, and ends with an add-more entry. Each visited place gets a
 * gendered "was here" count text, an address or placeholder, and a last-visit line built from the
 * lazily created date and time formatters.
 */
package unnamed

import android.content.Context
import android.text.format.DateFormat
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.places.R
import java.text.SimpleDateFormat
import java.util.Locale

class FrequentlyVisitedPlacesMapper(
    private val resourcesProvider: ResourcesProvider,
    private val context: Context,
) {
    /**
     * Created on first use; android.text.format.DateFormat.getTimeFormat follows the device's 12-
     * or 24-hour setting.
     */
    private val timeFormat by lazy {
        DateFormat.getTimeFormat(context)
    }

    /**
     * Builds a locale-ordered day and full-month pattern; the default locale is read once at first
     * use, so a later locale change is not picked up.
     */
    private val dateFormat by lazy {
        DateFormat.getBestDateTimePattern(Locale.getDefault(), "ddMMMM")
            .let {
                SimpleDateFormat(it, Locale.getDefault())
            }
    }

    /**
     * Row order is fixed: visited section, existing zones, suggestions, then AddMoreState. A model
     * with no places, zones or suggestions still yields a one-item list holding only AddMoreState.
     */
    fun buildItems(model: PlacesScreenModel): List<SafeZoneState> {
        return mutableListOf<SafeZoneState>().apply {
            addAll(toVisitedPlaceItems(model))
            addAll(model.existingSafeZones.map {
                val safeZone = it.safeZone
                SafeZoneState.ExistingSafeZone(safeZone)
            })
            addAll(model.suggestedSafeZones.map {
                val placeType = it.placeType
                // Any place type without a mapped string gets an empty name rather than failing.
                val name = when (placeType) {
                    PlaceType.HOME -> resourcesProvider.getString(R.string.places_suggestion_home)
                    PlaceType.SCHOOL -> resourcesProvider.getString(R.string.places_suggestion_school)
                    PlaceType.SPORTS -> resourcesProvider.getString(R.string.places_suggestion_sport)
                    PlaceType.PARK -> resourcesProvider.getString(R.string.places_suggestion_park)
                    PlaceType.STOP -> resourcesProvider.getString(R.string.places_suggestion_stop)
                    PlaceType.ANCESTORS -> resourcesProvider.getString(R.string.places_suggestion_grany)
                    else -> ""
                }
                // Every suggestion gets the same model location, not a location of its own.
                val location = model.location
                SafeZoneState.SuggestedSafeZoneState(placeType, name, location)
            })
            add(SafeZoneState.AddMoreState)
        }
    }

    private fun toVisitedPlaceItems(model: PlacesScreenModel) = buildList {
        // With no visited places no section is added at all, so there is never an empty section.
        if (model.frequentlyVisitedPlaces.isNotEmpty()) {
            add(model.frequentlyVisitedPlaces.map { toVisitedPlaceItem(it, isBoy = model.isBoy) }.let { visitedPlaceItems ->
                SafeZoneState.VisitedPlacesSection(visitedPlaceItems)
            })
        }
    }

    private fun toVisitedPlaceItem(
        place: FrequentlyVisitedPlace,
        isBoy: Boolean,
    ): FrequentlyVisitedPlaceItem {
        val wasHereRes =
            if (isBoy) R.string.places_frequently_visited_place_was_here_male
            else R.string.places_frequently_visited_place_was_here_female
        // The count is passed twice: once to pick the plural form and once as its format argument;
        // for a count of 3 the plural text is filled with 3, then placed into the male or female
        // phrase.
        val wasHereFormatted = resourcesProvider.getString(
            wasHereRes,
            resourcesProvider.getQuantityString(
                R.plurals.places_frequently_visited_place_count,
                place.count,
                place.count
            )
        )

        // A null address is replaced by a placeholder resource string.
        val address = place.address
            ?: resourcesProvider.getString(R.string.places_resolve_address)
        // Today is checked before yesterday; other dates use the day-month pattern, and the time
        // of day is appended in every case.
        val lastVisit = resourcesProvider.getString(
            R.string.places_frequently_visited_last_time,
            when {
                DateUtils.isToday(place.date) -> resourcesProvider.getString(R.string.places_today)
                DateUtils.isYesterday(place.date) -> resourcesProvider.getString(R.string.places_yesterday)
                else -> {
                    dateFormat.format(place.date)
                }
            },
            timeFormat.format(place.date)
        )
        return FrequentlyVisitedPlaceItem(
            id = place.id,
            mapLocation = place.mapLocation,
            countText = wasHereFormatted,
            count = place.count,
            date = place.date,
            address = address,
            radiusInMeters = place.radiusInMeters,
            lastVisit = lastVisit
        )
    }
}
