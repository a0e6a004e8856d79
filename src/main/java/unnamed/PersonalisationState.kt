package unnamed

import androidx.annotation.StringRes

/** What lies under the personalisation's popups: the parent's map, or a plain picture without the location permission. */
enum class PersonalisationType { Image, Map }

/** The parent's location on the personalisation's map; [isCentered] once the map was centred on it. */
data class MapPoint(
    val latitude: Double,
    val longitude: Double,
    val isCentered: Boolean = false,
)

/**
 * The personalisation page's state: the map's mode, the popup shown ([popup]), loading, and an error's message with
 * its colours. With the map the first popup waits for the parent's location ([PersonalisationViewModel]'s
 * location callback opens it); without it the child-or-family popup opens at once.
 */
data class PersonalisationState(
    val mapMode: PersonalisationType,
    val popup: RootItem = if (mapMode == PersonalisationType.Map) RootItem.Empty else RootItem.NewOrFamily(),
    val isLoading: Boolean = false,
    val colorPalette: ColorPalette? = null,
    @StringRes val messageRes: Int? = null,
    val location: MapPoint? = null,
)
