/*
 * Drives a map's style and tile choice from three reactive sources and from camera movement.
 * start() must be called before anything flows; onCameraChanged then feeds a zoom subject for the
 * automatic style and a camera subject for tile lookups. Each combined style change goes through
 * applyStyle on the main thread, and listeners hear only of tile or mode values that differ
 * afterwards. dispose() cancels both subscriptions.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

abstract class MapStyleManager(
  private val tileChangeListener: (MapTile, MapTile) -> Unit,
  private val modeChangeListener: (MapType, MapType) -> Unit,
  private val tileNotExistListener: (CameraPosition2, MapTile) -> Unit
) {
  
  private var styleDisposable: Disposable? = null
  private var tileDisposable: Disposable? = null
  protected var mapType: MapStyle = MapStyle.MAP
  /**
   * Starts at zoom 15 so the style stream has a value before any camera event; 15 maps to MAP.
   */
  private val zoomSubject = BehaviorSubject.createDefault(15.0f)
  /**
   * Has no default, so the tile pipeline stays idle until onCameraChanged is first called.
   */
  private val cameraSubject = BehaviorSubject.create<CameraPosition2>()
  
  abstract val mode: MapType
  abstract val tile: MapTile
  
  protected abstract fun moveCamera(latitude: Double, longitude: Double, zoom: Int)
  protected abstract fun applyStyle(mapType: MapStyle, mapTile: MapTile, mapTheme: Theme)
  protected abstract fun getTiles(x: Int, y: Int, zoom: Int): List<MapTile>
  
  fun onCameraChanged(cameraPos: CameraPosition2) {
    zoomSubject.onNext(cameraPos.zoom)
    cameraSubject.onNext(cameraPos)
  }
  
  fun dispose() {
    // Each subscription is disposed and cleared, so a second call does nothing.
    styleDisposable?.dispose()
    styleDisposable = null
    tileDisposable?.dispose()
    tileDisposable = null
  }
  
  fun start() {
    // Applies the current style once up front; blockingFirst blocks the caller until the tile
    // source emits.
    applyStyle(
      MapModeHolder.current,
      App3.instance().mapSettings.getTileObservable().blockingFirst(),
      MapThemeHolder.current
    )
    
    val mapTypeObs = mapTypeObservable()
    val tileObs = tileObservable()
    val themeObs = themeObservable()
    
    // combineLatest waits until all three sources have emitted, and distinctUntilChanged drops a
    // Triple equal to the previous one.
    styleDisposable = Observable.combineLatest(mapTypeObs, tileObs, themeObs) { mapType, tile, theme ->
      Triple(mapType, tile, theme)
    }.distinctUntilChanged()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { (newMapType, newTile, newTheme) ->
          val oldTile = tile
          // tile and mode are read before and after applyStyle because only the subclass changes
          // them, and each listener fires only on a difference.
          val oldMode = mode
          applyStyle(newMapType, newTile, newTheme)
          val newTileFinal = tile
          val newModeFinal = mode
          
          if (oldTile != newTileFinal) {
            Logger.forTag("MapStyleManager").debug("Tile changed from $oldTile to $newTileFinal")
            tileChangeListener(oldTile, newTileFinal)
          }
          if (oldMode != newModeFinal) {
            Logger.forTag("MapStyleManager").debug("Mode changed from $oldMode to $newModeFinal")
            modeChangeListener(oldMode, newModeFinal)
          }
        },
        { throwable ->
          Logger.forTag("MapStyleManager").error(throwable)
        }
      )
    
    // Camera positions are sampled at most once per 100 ms, turned into nearby tiles on io, kept
    // only in TILE mode on the main thread, then handled on io.
    tileDisposable = cameraSubject.throttleLast(100L, TimeUnit.MILLISECONDS)
      .map { cameraPos ->
        val zoom = cameraPos.zoom.toInt()
        val tile = SlippyTileCalculator.toTile(cameraPos.target.latitude, cameraPos.target.longitude, zoom)
        CameraChangeParameters(
          cameraPos = cameraPos,
          tiles = getTiles(tile.x, tile.y, zoom),
          zoom = zoom
        )
      }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .filter { mode == MapType.TILE }
      .doOnNext { params ->
        if (params.tiles.isNotEmpty()) {
          val currentTile = tile
          // The listener fires when the current tile is among the tiles returned for the camera's
          // position.
          if (params.tiles.contains(currentTile)) {
            tileNotExistListener(params.cameraPos, currentTile)
          }
        }
      }
      .observeOn(Schedulers.io())
      .subscribe(
        { params ->
          if (App3.instance().mapSettings.isPreloadAllowed()) {
            // This runs on an io thread, so moveCamera is called off the main thread.
            moveCamera(params.cameraPos.target.latitude, params.cameraPos.target.longitude, params.zoom)
          }
        },
        { throwable ->
          Logger.forTag("MapStyleManager").error(throwable)
        }
      )
  }
  
  private fun mapTypeObservable(): Observable<MapStyle> {
    val zoomObs = zoomSubject.throttleLast(100L, TimeUnit.MILLISECONDS)
      .distinctUntilChanged()
      .map { zoom ->
        val roundedZoom = (zoom * 10).toInt() / 10.0f
        // Zoom is truncated to one decimal before the threshold: 16.49 becomes 16.4 and gives MAP,
        // while 16.5 gives SATELLITE. The field is written even when the filter below drops the
        // value.
        mapType = if (roundedZoom >= 16.5f) MapStyle.SATELLITE else MapStyle.MAP
        mapType
      }
    
    val autoObs = zoomObs.filter { MapModeHolder.current == MapStyle.AUTO }
    val styleFlowObs = MapModeHolder.styleFlow
    
    // Zoom-based styles pass only while the holder is AUTO; styles from styleFlow pass unfiltered.
    return autoObs.mergeWith(styleFlowObs)
  }
  
  private fun tileObservable(): Observable<MapTile> {
    return App3.instance().mapSettings.getTileObservable()
  }
  
  private fun themeObservable(): Observable<Theme> {
    return MapThemeHolder.themeFlow
  }
  
  /**
   * zoom is the camera zoom truncated to an Int, the same value used to compute the tiles.
   */
  data class CameraChangeParameters(
    val cameraPos: CameraPosition2,
    val tiles: List<MapTile>,
    val zoom: Int
  )
  
  companion object {
  }
}
