/*
 * Holds the screen state for one route. onStart subscribes to the interactor's stream for routeId,
 * and each Data emission rebuilds the rows, recomputes the header and sets the map object only
 * when none is held yet. A NoData emission and any stream error both emit a NO_DATA event. onStop
 * cancels that collection.
 */
package org.nordatra.routes.presentation.screen.route

import android.text.format.DateFormat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import org.nordatra.base.utils.ext.launchIn
import org.nordatra.maps.common.mapobject.FullRouteMapObject
import org.nordatra.routes.domain.interactor.RouteInteractor
import org.nordatra.routes.domain.model.RouteModel
import org.nordatra.routes.presentation.screen.route.model.RouteEvent
import org.nordatra.routes.presentation.screen.route.model.RouteItem
import timber.log.Timber

class RouteViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val routeId: String,
    private val routeInteractor: RouteInteractor,
    private val routeItemMapper: RouteItemMapper,
    private val fullRouteMapObjectMapper: FullRouteMapObjectMapper
) : ViewModel() {
    private var job: Job? = null

    private val _header = MutableStateFlow("")
    private val _routeItems = MutableStateFlow<List<RouteItem>>(emptyList())
    /**
     * Created with no replay and no extra buffer, so emit waits for the current subscribers, and
     * an event emitted while nobody collects is dropped.
     */
    private val _events = MutableSharedFlow<RouteEvent>()
    private val _mapObject = MutableStateFlow<FullRouteMapObject?>(null)

    val header: StateFlow<String> = _header.asStateFlow()
    val routeItems: StateFlow<List<RouteItem>> = _routeItems.asStateFlow()
    val events: SharedFlow<RouteEvent> = _events.asSharedFlow()
    val mapObject: StateFlow<FullRouteMapObject?> = _mapObject.asStateFlow()

    private val timeFormat: SimpleDateFormat by lazy {
        val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "HHmm")
        val df = SimpleDateFormat(pattern, Locale.getDefault())
        df
    }

    fun onStart() {
        Timber.tag(TAG).d("onStart")
        // The Job is kept so onStop can cancel this collection.
        job = routeInteractor
            .observe(routeId, dispatcher)
            .onEach {
                Timber.tag(TAG).d("")
                when (it) {
                    is RouteModel.Data -> {
                        Timber.tag(TAG).d("Collect")
                        _routeItems.value = routeItemMapper.map(it)
                        // The map object comes from the first Data only, so later updates change
                        // the rows and header but keep the same map object.
                        if (_mapObject.value == null) {
                            _mapObject.value = fullRouteMapObjectMapper.map(it)
                        }
                        _header.value = calculateHeader(it)
                    }
                    RouteModel.NoData -> {
                        _events.emit(RouteEvent.NO_DATA)
                    }
                }
            }
            .catch {
                Timber.tag(TAG).e(it)
                _events.emit(RouteEvent.NO_DATA)
            }
            .launchIn(viewModelScope, dispatcher)
    }

    fun onStop() {
        // The state flows keep their last values, so a later onStart shows the previous rows and
        // header until new data arrives.
        job?.cancel()
        job = null
    }

    private fun calculateHeader(routeModel: RouteModel.Data): String {
        val start = timeFormat.format(routeModel.dateStart)
        val end = timeFormat.format(routeModel.dateEnd)
        // Example: a route from 08:15 to 17:40 gives "08:15 ➝ 17:40".
        return "$start ➝ $end"
    }

    companion object {
        private const val TAG = "RouteViewModel"
    }
}
