/*
 * Chooses a map type and tile and applies them through the subclass hook changeMapStyle. Zoom
 * values from onCameraMove are debounced and turned into satellite or map around a fixed
 * threshold. They pass on only while the provider's type is auto, and are merged with the
 * provider's own type changes. onMapReady combines that stream with the provider's tile stream,
 * applies each pair on the main thread and reports tile or mode changes to the listeners. Nothing
 * is applied until onMapReady subscribes, and onMapClear stops it.
 */
package org.nordatra.maps.common

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import org.nordatra.maps.common.manager.MapStyleProvider
import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapMode
import org.nordatra.maps.common.model.MapTile
import org.nordatra.maps.common.model.MapType
import org.nordatra.maps.common.model.TileChangeReason
import timber.log.Timber

abstract class MapStyleManager(
        private val tileChangeListener: (oldTile: MapTile, newTile: MapTile, reason: TileChangeReason) -> Unit,
        private val modeChangeListener: (MapMode) -> Unit
) {
    /**
     * Set by onMapReady and disposed and nulled by onMapClear.
     */
    private var mapStyleChangedDisposable: Disposable? = null

    // Starts from the default camera zoom level
    private val cameraZoomChangeSubject =
            BehaviorSubject.createDefault(15.0f)

    /**
     * Written for every debounced zoom value before the auto filter, so it follows the zoom even
     * while the provider's type is not auto.
     */
    protected var lastAutoMapType: MapType = MapType.map

    abstract val currentMapTile: MapTile
    abstract val currentMapMode: MapMode
    protected abstract fun changeMapStyle(mapType: MapType, mapTile: MapTile)

    fun onCameraMove(cameraPos: CameraPos) {
        cameraZoomChangeSubject.onNext(cameraPos.zoom)
    }

    fun onMapReady() {
        // combineLatest emits only after both the type stream and the tile stream have emitted
        // once, then on every later change of either.
        mapStyleChangedDisposable = Observable
                .combineLatest(
                        observeTypeChange(),
                        observeTileChange(),
                        BiFunction<MapType, Pair<MapTile, TileChangeReason>, Pair<MapType, Pair<MapTile, TileChangeReason>>> { type, tileChange -> type to tileChange })
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val (type, pair) = it
                    // Tile and mode are read before and after changeMapStyle and compared by
                    // reference, so listeners fire only when the subclass exposes a different
                    // instance.
                    val oldMapTile = currentMapTile
                    val oldMapMode = currentMapMode
                    changeMapStyle(type, pair.first)
                    val newMapTile = currentMapTile
                    val newMapMode = currentMapMode

                    if (oldMapTile !== newMapTile) tileChangeListener(oldMapTile, newMapTile, pair.second)
                    if (oldMapMode !== newMapMode) modeChangeListener(newMapMode)
                }, {
                    // After onError the subscription ends, so no further style changes are applied
                    // until onMapReady subscribes again.
                    Timber.tag(TAG).e(it)
                })
    }

    fun onMapClear() {
        mapStyleChangedDisposable?.dispose()
        mapStyleChangedDisposable = null
    }

    private fun observeTypeChange(): Observable<MapType> = cameraZoomChangeSubject
            .debounce(100L, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .map {
                // Rounds to one decimal before the threshold check: zoom 16.46 gives 164.6,
                // rounded to 165, so 16.5 selects satellite; 16.44 gives 16.4 and selects map.
                val approxZoom = (10 * it).roundToInt() / 10.0f
                val newType = if (approxZoom >= ZOOM_LEVEL_TO_CHANGE_TYPE) MapType.satellite else MapType.map
                lastAutoMapType = newType
                newType
            }
            .filter { MapStyleProvider.getMapType() == MapType.auto }
            .mergeWith(MapStyleProvider.observeMapType())

    private fun observeTileChange(): Observable<Pair<MapTile, TileChangeReason>> = MapStyleProvider.observeMapTile()

    companion object {
        private const val TAG = "MapStyleManager"

        private const val ZOOM_LEVEL_TO_CHANGE_TYPE = 16.5f
    }
}
