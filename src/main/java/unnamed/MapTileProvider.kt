/*
 * Decides which map tile services are offered and which one is the default, first from the value
 * of MccReader.getMcc and then from the device language and country. It also reports tile download
 * statistics through the analytics tracker. Tile caching follows an experiment flag, and OSM
 * support depends on the build type.
 */
package unnamed

import android.content.Context
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.strings.R

/**
 * Выбор сервисов карт (Подложек)
 */
class MapTileProvider(
    private val context: Context,
    private val analyticsTracker: AnalyticsTracker,
    private val mapTileTimeResponseExperiment: MapTileTimeResponseExperiment,
    private val buildConfigProvider: BuildConfigProvider
) : MapTileSettings(context) {

    override fun isTileSupported(tile: MapProvider): Boolean {
        return when (tile) {
            // OSM is offered only in non-debug builds.
            MapProvider.OSM -> !buildConfigProvider.isDebug
            MapProvider.TWO_GIS -> {
                val mcc = MccReader.getMcc(context)
                // When getMcc returns -1, the localized lang string decides instead, and ru, kk or
                // uk in any case enables TWO_GIS.
                if (mcc != -1) {
                    MccReader.isRussia(mcc) || MccReader.isKazakhstan(mcc) || MccReader.isChina(mcc)
                } else {
                    val localeLang: String = context.getString(R.string.lang)
                    "ru".equals(localeLang, ignoreCase = true) || "kk".equals(localeLang, ignoreCase = true) || "uk".equals(localeLang, ignoreCase = true)
                }
            }

            // Google and Petal are offered in every case.
            MapProvider.GOOGLE, MapProvider.PETAL -> true
        }
    }

    /**
     * Checks run in order and the first match wins: China by the getMcc value, then the GOOGLE
     * country and language pairs, then the TWO_GIS pairs, then Japan, and otherwise OSM.
     */
    override fun getDefaultTile(): MapProvider {
        val mcc = MccReader.getMcc(context)
        if (MccReader.isChina(mcc)) {
            return MapProvider.GOOGLE
        }

        // Both parts of the primary configuration locale must match one listed pair, compared
        // ignoring case; for example, country US with language en gives GOOGLE, while US with es
        // matches nothing and ends at OSM.
        val locale = context.resources.configuration.locale
        val countryCode = locale.country
        val localeLang = locale.language
        if ("GB".equals(countryCode, ignoreCase = true) && "en".equals(localeLang, ignoreCase = true)
                || "US".equals(countryCode, ignoreCase = true) && "en".equals(localeLang, ignoreCase = true)
                || "ES".equals(countryCode, ignoreCase = true) && "es".equals(localeLang, ignoreCase = true)
                || "IL".equals(countryCode, ignoreCase = true) && "hw".equals(localeLang, ignoreCase = true)
                || "IT".equals(countryCode, ignoreCase = true) && "it".equals(localeLang, ignoreCase = true)
                || "FR".equals(countryCode, ignoreCase = true) && "fr".equals(localeLang, ignoreCase = true)
                || "DE".equals(countryCode, ignoreCase = true) && "de".equals(localeLang, ignoreCase = true)
                || "BR".equals(countryCode, ignoreCase = true) && "pt".equals(localeLang, ignoreCase = true)
                || "PL".equals(countryCode, ignoreCase = true) && "pl".equals(localeLang, ignoreCase = true)
                || "TR".equals(countryCode, ignoreCase = true) && "tr".equals(localeLang, ignoreCase = true)
                || "LT".equals(countryCode, ignoreCase = true) && "lt".equals(localeLang, ignoreCase = true)
                || "LV".equals(countryCode, ignoreCase = true) && "lv".equals(localeLang, ignoreCase = true)
                || "HU".equals(countryCode, ignoreCase = true) && "hu".equals(localeLang, ignoreCase = true)
                || "RO".equals(countryCode, ignoreCase = true) && "ro".equals(localeLang, ignoreCase = true)
                || "IN".equals(countryCode, ignoreCase = true) && "hi".equals(localeLang, ignoreCase = true)
                || "IN".equals(countryCode, ignoreCase = true) && "en".equals(localeLang, ignoreCase = true)
                || "CZ".equals(countryCode, ignoreCase = true) && "cs".equals(localeLang, ignoreCase = true)
                || "EE".equals(countryCode, ignoreCase = true) && "et".equals(localeLang, ignoreCase = true)
                || "BG".equals(countryCode, ignoreCase = true) && "bg".equals(localeLang, ignoreCase = true)
        ) {
            return MapProvider.GOOGLE
        } else if ("RU".equals(countryCode, ignoreCase = true) && "ru".equals(localeLang, ignoreCase = true)
                || "KZ".equals(countryCode, ignoreCase = true) && "ru".equals(localeLang, ignoreCase = true)
                || "KZ".equals(countryCode, ignoreCase = true) && "kk".equals(localeLang, ignoreCase = true)
        ) {
            return MapProvider.TWO_GIS
        } else if ("JP".equals(countryCode, ignoreCase = true) && "ja".equals(localeLang, ignoreCase = true)) {
            return MapProvider.GOOGLE
        }

        // Every other pair, including an empty country code, falls back to OSM.
        return MapProvider.OSM
    }

    /**
     * Delegates to the experiment on each call.
     */
    override fun isTileCacheEnabled(): Boolean = mapTileTimeResponseExperiment.isEnabled()

    override fun updateAnalytics(tileAnalyticsModels: List<TileStat>) {
        // Sends one tile_download_time event per stat with its tile, counts and min, max and avg
        // values, and an empty list sends nothing.
        tileAnalyticsModels.forEach { stat ->
            analyticsTracker.trackMap(
                    "tile_download_time",
                    mapOf(
                            "tile" to stat.tile,
                            "success_count" to stat.successCount,
                            "count" to stat.count,
                            "min" to stat.min,
                            "max" to stat.max,
                            "avg" to stat.avg
                    ),
                    true
            )
        }
    }

    companion object
}
