/*
 * Keeps the chosen map tile provider in SharedPreferences under "map_tile" and publishes it
 * through a BehaviorSubject that is created on first use and seeded by selectTile. selectTile
 * reconciles the saved choice with the store type from VendorProvider, setTile saves and emits,
 * and apply accepts only a known, supported remote value. Preloading is allowed only when it is
 * enabled and more than 1 GB of app storage is free; subclasses supply the default tile and the
 * support check.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import unnamed.MapProvider.GOOGLE
import unnamed.MapProvider.OSM
import unnamed.MapProvider.PETAL
import unnamed.MapProvider.TWO_GIS
import unnamed.MarketType.Google
import unnamed.MarketType.Huawei
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class MapTileSettings(private val context: Context) : KoinComponent {

    private val preferences: SharedPreferences by inject()
    private val marketTypeProvider: VendorProvider by inject()

    private var preloadEnabled = false

    /**
     * Measured once, on first use by isPreloadAllowed, and then kept; it is -1 on failure, which
     * rules preloading out.
     */
    private val freeStorageBytes = lazy { calculateUsableSpace() }
    /**
     * Creating the subject runs selectTile, which may rewrite the saved preference.
     */
    private val tileSubject = lazy { BehaviorSubject.createDefault(selectTile()) }

    @SuppressLint("UsableSpace")
    private fun calculateUsableSpace() = try {
        File(context.filesDir.absoluteFile.toString()).usableSpace
    } catch (e: Exception) {
        -1L
    }

    private val freeStorageBytesValue get() = freeStorageBytes.value

    private val tileSubjectValue get() = tileSubject.value

    abstract fun isTileCacheEnabled(): Boolean

    abstract fun isTileSupported(tile: MapProvider): Boolean

    fun getTileObservable(): Observable<MapProvider> = tileSubjectValue

    abstract fun updateAnalytics(tileAnalyticsModels: List<TileStat>)

    fun selectTile(): MapProvider {
        val prefs = preferences
        val savedTile = prefs.getString("map_tile", getDefaultTile().value)
            ?.let {
                MapProvider.fromValue(it)
            } ?: getDefaultTile()
        val resolvedTile: MapProvider

        // Google stores map PETAL to GOOGLE, and Huawei stores keep PETAL; any other tile is kept
        // only if its source reports available, else it falls back to that store's default, e.g.
        // an unavailable OSM on Huawei gives PETAL.
        when (marketTypeProvider.get()) {
            Google -> resolvedTile = when (savedTile) {
                PETAL,
                GOOGLE -> GOOGLE
                OSM -> if (OsmTileSource.isAvailable()) OSM else GOOGLE
                TWO_GIS -> if (TwoGisTileSource.isAvailable()) TWO_GIS else GOOGLE
            }
            Huawei -> resolvedTile = when (savedTile) {
                PETAL -> PETAL
                GOOGLE -> if (GoogleTileSource.isAvailable()) GOOGLE else PETAL
                OSM -> if (OsmTileSource.isAvailable()) OSM else PETAL
                TWO_GIS -> if (TwoGisTileSource.isAvailable()) TWO_GIS else PETAL
            }
        }

        // Persists the fallback so later reads start from the resolved tile.
        if (savedTile != resolvedTile) {
            prefs.edit().putString("map_tile", resolvedTile.value).apply()
        }

        return resolvedTile
    }

    protected abstract fun getDefaultTile(): MapProvider

    /**
     * Does not check isTileSupported; apply does that before calling here.
     */
    fun setTile(tile: MapProvider) {
        preferences
            .edit()
            .putString("map_tile", tile.value)
            .apply()

        tileSubjectValue.onNext(tile)
    }

    /**
     * Applies the remote tile setup: a value naming a supported tile becomes the current tile;
     * null or an unknown value changes nothing.
     */
    fun apply(config: String?) {
        val tile = MapProvider.values().firstOrNull { it.value == config } ?: return
        if (isTileSupported(tile)) setTile(tile)
    }

    fun isPreloadAllowed() = preloadEnabled && freeStorageBytesValue > ONE_GB_BYTES

    fun setPreloadEnabled(isPreloadEnabled: Boolean) {
        this.preloadEnabled = isPreloadEnabled
        // Disabling cancels preloads in all three tile sources; enabling starts nothing here.
        if (!isPreloadEnabled) {
            OsmTileSource.cancelPreload()
            TwoGisTileSource.cancelPreload()
            GoogleTileSource.cancelPreload()
        }
    }

    companion object {

        /**
         * 1,073,741,824 bytes.
         */
        private const val ONE_GB_BYTES = 1024 * 1024 * 1024L
    }
}
