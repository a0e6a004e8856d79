package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The map style the user picked (scheme, satellite or auto), kept in the app's preferences; the
 * maps' style managers follow [styleFlow].
 */
object MapModeHolder {
    private const val KEY = "map_style"

    private val styleSubject: BehaviorSubject<MapStyle> by lazy {
        val stored = App3.getInstance().getPreferences().getString(KEY, MapStyle.AUTO.name)
        BehaviorSubject.createDefault(MapStyle.values().firstOrNull { it.name == stored } ?: MapStyle.AUTO)
    }

    var current: MapStyle
        get() = styleSubject.value ?: MapStyle.AUTO
        set(value) {
            App3.getInstance().getPreferences().edit().putString(KEY, value.name).apply()
            styleSubject.onNext(value)
        }

    val styleFlow: Observable<MapStyle>
        get() = styleSubject

    fun getViewType(): MapStyle = current

    fun setViewType(viewType: MapStyle) {
        current = viewType
    }
}

/** The map style setting, under the names the map type switcher gives it. */
typealias MapViewTypeStorage = MapModeHolder
typealias MapViewType = MapStyle
