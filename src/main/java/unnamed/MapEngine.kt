package unnamed

import android.content.Context
import com.google.android.gms.maps.MapsInitializer

/**
 * Warms up the preferred map engine at start, so the first map opens quickly
 * (as MapEngineProviderImpl does before it creates a Google map view).
 */
class MapEngine(private val context: Context) {
    fun prepare() {
        if (ProviderSelector.preferred == MapProviderType.GOOGLE) {
            try {
                MapsInitializer.initialize(context)
            } catch (e: Exception) {
                Logger.tag("MapEngine").error(e)
            }
        }
    }
}
