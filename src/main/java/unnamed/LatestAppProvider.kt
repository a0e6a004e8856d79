package unnamed

import java.util.Optional
import kotlinx.coroutines.flow.Flow

/**
 * The app the selected child used last (the map pin's app badge and the geo info card): the one last
 * fetched, and a stream of it while the map is shown.
 */
interface LatestAppProvider {
    fun getLatestApp(): AppUsage2?
    fun getLatestAppFlow(): Flow<Optional<AppUsage2>>
}
