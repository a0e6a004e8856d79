package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.views.map.utils.managers.map_provider.MapProvider

/** The map the parent uses, as the paywalls draw it behind them (written from their calls: not in the first commit). */
enum class MapMode { GOOGLE, OSM, TWOGIS, MAP_TILER }

/** The map the parent chose ([Preferences]' map type); the paywalls read it once they open. */
class MapModeProvider(private val preferences: Preferences) {
    fun observeMapMode(): Flow<MapMode> = flowOf(
        when (MapProvider.fromKey(preferences.getMapUsingType())) {
            MapProvider.OPEN_STREET_MAP -> MapMode.OSM
            MapProvider.TWOGIS_MAP -> MapMode.TWOGIS
            MapProvider.GOOGLE, MapProvider.PETAL_MAP -> MapMode.GOOGLE
        }
    )
}
