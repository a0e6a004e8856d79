package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The place the parent's map is to show next ([MapDestination.None] while there is none; nothing built
 * asks the map for a place yet).
 */
class MapDestinationsHolder : MapDestinationsProvider {
    private val destinations = MutableStateFlow<MapDestination>(MapDestination.None)

    override fun observeDestinations(): Flow<MapDestination> = destinations
}
