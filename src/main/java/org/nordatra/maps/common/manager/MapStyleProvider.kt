/*
 * Stores the user's map type and map tile in private SharedPreferences and exposes the current
 * values through RxJava BehaviorSubjects. Reading a tile checks it against the injected
 * MapProvider and the loaders' isTileEnabled flags, falls back to that provider's own tile and
 * writes the corrected value back. When nothing is stored, a locale table picks the default tile.
 * Setters persist the new value first and then emit it, so anyone who subscribes later gets the
 * latest value at once. Koin must already be running when the object is first touched, because
 * both subjects read preferences while the object is being set up.
 */
package org.nordatra.maps.common.manager

import android.content.Context
import android.content.SharedPreferences

import io.reactivex.subjects.BehaviorSubject

import org.nordatra.maps.common.model.MapProvider
import org.nordatra.maps.common.model.MapTile
import org.nordatra.maps.common.model.MapType
import org.nordatra.maps.common.model.TileChangeReason
import org.nordatra.maps.common.tile.GoogleTileLoader
import org.nordatra.maps.common.tile.OsmTileLoader
import org.nordatra.maps.common.tile.TwoGisTileLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object MapStyleProvider : KoinComponent {

    private const val MAP_TYPE_KEY = "map_type"
    private const val MAP_TILE_KEY = "map_tile"

    /**
     * These delegates must stay declared above the subjects: the subjects' initialisers call
     * getMapType and getMapTile, which need context and sharedPreferences already in place.
     */
    private val context: Context by inject()
    private val mapProviderFromDI: MapProvider by inject()
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences("map_type_provider_common", Context.MODE_PRIVATE)
    }

    private val mapTypeSubject: BehaviorSubject<MapType> = BehaviorSubject.createDefault(
        getMapType()
    )
    private val mapTileSubject: BehaviorSubject<Pair<MapTile, TileChangeReason>> = BehaviorSubject.createDefault(
        getMapTile() to TileChangeReason.INIT
    )

    fun getMapType(): MapType {
        val mapType = sharedPreferences.getString(MAP_TYPE_KEY, MapType.auto.name)
        // A stored name that is not a MapType constant makes valueOf throw
        // IllegalArgumentException.
        return mapType?.let { MapType.valueOf(mapType) } ?: MapType.auto
    }

    fun getMapTile(): MapTile {
        // The locale default is computed on every call, even when a stored value exists.
        val mapTile = sharedPreferences.getString(MAP_TILE_KEY, getDefaultMapType().name)
        val tile = mapTile?.let { MapTile.valueOf(mapTile) } ?: getDefaultMapType()
        // Fall back to the provider's native tile when the stored one isn't available
        val resultTile = when (mapProviderFromDI) {
            MapProvider.Google -> {
                when (tile) {
                    MapTile.google -> MapTile.google
                    MapTile.osm -> if (OsmTileLoader.isTileEnabled) MapTile.osm else MapTile.google
                    MapTile.two_gis -> if (TwoGisTileLoader.isTileEnabled) MapTile.two_gis else MapTile.google
                    MapTile.petal -> MapTile.google
                }
            }

            MapProvider.Huawei -> {
                when (tile) {
                    MapTile.google -> if (GoogleTileLoader.isTileEnabled) MapTile.google else MapTile.petal
                    MapTile.osm -> if (OsmTileLoader.isTileEnabled) MapTile.osm else MapTile.petal
                    MapTile.two_gis -> if (TwoGisTileLoader.isTileEnabled) MapTile.two_gis else MapTile.petal
                    MapTile.petal -> MapTile.petal
                }
            }
        }
        // The corrected tile is written back but not emitted on mapTileSubject. For example, a
        // Huawei provider with google stored and GoogleTileLoader disabled returns and saves
        // petal.
        if (tile != resultTile){
            sharedPreferences.edit().putString(MAP_TILE_KEY, resultTile.name).apply()
        }
        return resultTile
    }

    private fun getDefaultMapType(): MapTile {
        // Both country and language must match, with case ignored. For example, ru_RU and ru_KZ
        // give two_gis, en_US gives google, and en_CA or any unlisted pair gives osm.
        val locale = context.resources.configuration.locale
        val country = locale.country
        val language = locale.language
        return when {
            country.equals("GB", true) && language.equals("en", true) -> MapTile.google
            country.equals("US", true) && language.equals("en", true) -> MapTile.google
            country.equals("ES", true) && language.equals("es", true) -> MapTile.google
            // Both iw and he are accepted because both codes are in use for Hebrew.
            country.equals("IL", true) && (language.equals("iw", true) || language.equals("he", true)) -> MapTile.google
            country.equals("IT", true) && language.equals("it", true) -> MapTile.google
            country.equals("FR", true) && language.equals("fr", true) -> MapTile.google
            country.equals("DE", true) && language.equals("de", true) -> MapTile.google
            country.equals("BR", true) && language.equals("pt", true) -> MapTile.google
            country.equals("PL", true) && language.equals("pl", true) -> MapTile.google
            country.equals("TR", true) && language.equals("tr", true) -> MapTile.google
            country.equals("LT", true) && language.equals("lt", true) -> MapTile.google
            country.equals("LV", true) && language.equals("lv", true) -> MapTile.google
            country.equals("HU", true) && language.equals("hu", true) -> MapTile.google
            country.equals("RO", true) && language.equals("ro", true) -> MapTile.google
            country.equals("IN", true) && language.equals("hi", true) -> MapTile.google
            country.equals("IN", true) && language.equals("en", true) -> MapTile.google
            country.equals("CZ", true) && language.equals("cs", true) -> MapTile.google
            country.equals("EE", true) && language.equals("et", true) -> MapTile.google
            country.equals("BG", true) && language.equals("bg", true) -> MapTile.google
            country.equals("RU", true) && language.equals("ru", true) -> MapTile.two_gis
            country.equals("KZ", true) && language.equals("ru", true) -> MapTile.two_gis
            country.equals("KZ", true) && language.equals("kk", true) -> MapTile.two_gis
            else -> MapTile.osm
        }
    }

    fun getMapProvider(): MapProvider {
        return mapProviderFromDI
    }

    internal fun setMapType(type: MapType) {
        sharedPreferences.edit().putString(MAP_TYPE_KEY, type.name).apply()
        mapTypeSubject.onNext(type)
    }

    /**
     * The tile is saved as given, with no provider check; the next getMapTile call may replace it
     * with a fallback.
     */
    fun setMapTile(tile: MapTile, reason: TileChangeReason = TileChangeReason.USER) {
        sharedPreferences.edit().putString(MAP_TILE_KEY, tile.name).apply()
        mapTileSubject.onNext(tile to reason)
    }

    /**
     * The subject itself is returned, not a read-only Observable, so holders of it can also push
     * values into it.
     */
    internal fun observeMapType(): BehaviorSubject<MapType> = mapTypeSubject

    internal fun observeMapTile(): BehaviorSubject<Pair<MapTile, TileChangeReason>> = mapTileSubject
}
