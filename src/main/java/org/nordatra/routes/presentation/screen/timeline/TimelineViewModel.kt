/*
 * Runs a paginated timeline screen by sending interactor results into state flows for the list,
 * the screen state, a loading flag and one-off events. onStart subscribes to the interactor's
 * observe stream, and each emitted model rewrites the list, state, loading flag and pagination
 * gate. fetch, onRefresh and onAppend only trigger requests: their boolean results are used just
 * for error handling, while data arrives through the observed stream. The pagination gate lets
 * onAppend run only when it is ENABLE_PAGINATION, and a changed list first parks it at WAITING
 * until onListChanged releases it.
 */
package org.nordatra.routes.presentation.screen.timeline

import android.widget.CompoundButton
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.nordatra.base.utils.ext.launchIn
import org.nordatra.network.NetworkUtils
import org.nordatra.routes.domain.interactor.ClientCapabilitiesInteractor
import org.nordatra.routes.domain.interactor.TimelineInteractor
import org.nordatra.routes.domain.model.TimelineItemModel
import org.nordatra.routes.domain.model.TimelineModel
import org.nordatra.routes.presentation.screen.timeline.model.TimelineEvent
import org.nordatra.routes.presentation.screen.timeline.model.TimelineItem
import org.nordatra.routes.presentation.screen.timeline.model.TimelineState
import org.nordatra.utils.CalendarUtils
import timber.log.Timber

internal class TimelineViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val timelineInteractor: TimelineInteractor,
    private val timelineItemMapper: TimelineItemMapper,
    private val timelineAnalytics: TimelineAnalytics,
    private val clientCapabilitiesInteractor: ClientCapabilitiesInteractor
) : ViewModel() {

    /**
     * Gate for onAppend: ENABLE_PAGINATION allows one append, DISABLE_PAGINATION blocks it, and
     * WAITING blocks it until onListChanged turns it into ENABLE_PAGINATION.
     */
    enum class PaginationState {
        ENABLE_PAGINATION,
        DISABLE_PAGINATION,
        WAITING
    }

    companion object {
        private const val TAG = "TimelineViewModel"
    }

    /**
     * Holds the collection started in onStart; onStop cancels it and clears it.
     */
    private var job: Job? = null
    /**
     * Holds the last append coroutine so that onRefresh can tell whether an append is still
     * running and cancel it.
     */
    private var appendJob: Job? = null
    /**
     * Set just before every fetch or append and read by processFetchData and processAllData for
     * analytics, so it reflects whichever request started last.
     */
    private var requestStartTime: Long = 0L

    // loading timeline
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * Written from coroutines on the dispatcher as well as from direct calls such as onAppend and
     * onListChanged.
     */
    @Volatile
    private var paginationState: PaginationState = PaginationState.DISABLE_PAGINATION

    // timeline state
    private val _state = MutableStateFlow(TimelineState.DATA)
    val state: StateFlow<TimelineState> = _state.asStateFlow()

    // timeline
    private val _timeline = MutableStateFlow(listOf<TimelineItem>())
    val timeline: StateFlow<List<TimelineItem>> = _timeline.asStateFlow()

    // events
    private val _events = MutableSharedFlow<TimelineEvent>()
    val events: SharedFlow<TimelineEvent> = _events.asSharedFlow()

    fun onStart() {
        Timber.tag(TAG).d("onStart")

        timelineAnalytics.init()

        paginationState = PaginationState.DISABLE_PAGINATION
        // Each model emitted by the interactor is sent to one handler; an error in the stream is
        // logged and ends the collection.
        job = timelineInteractor.observe(dispatcher)
            .catch { e -> Timber.tag(TAG).e(e) }
            .onEach { model ->
                when (model) {
                    TimelineModel.OldPingoApp -> processOldPingoApp()
                    is TimelineModel.CacheData -> processCacheData(model)
                    is TimelineModel.FetchData -> processFetchData(model)
                    is TimelineModel.AllData -> processAllData(model)
                }
            }
            .launchIn(viewModelScope, dispatcher)
    }

    fun onResume() {
        Timber.tag(TAG).d("onResume")

        // A fetch runs only when routes are maintained, but the banner-switch event is emitted on
        // every resume.
        if (clientCapabilitiesInteractor.isRoutesMaintained()) {
            fetch()
        }
        viewModelScope.launch(dispatcher) {
            _events.emit(TimelineEvent.UncheckBannerSwitch)
        }
    }

    fun onStop() {
        Timber.tag(TAG).d("onStop")

        job?.cancel()
        job = null
    }

    fun onRefresh() {
        Timber.tag(TAG).d("onRefresh")

        // If an append is still running, the gate has already been set to DISABLE_PAGINATION and
        // would stay there once the append is cancelled, so ENABLE_PAGINATION is saved instead.
        // For example, if a refresh interrupts an append and then fails, paging is re-enabled.
        val savedValue = if (appendJob?.isActive == true) PaginationState.ENABLE_PAGINATION else paginationState
        paginationState = PaginationState.DISABLE_PAGINATION
        appendJob?.cancel()
        // The cancelled append will not remove its loader, so it is removed here.
        _timeline.value = _timeline.value.toMutableList().apply { remove(TimelineItem.Loader) }
        viewModelScope.launch(dispatcher) {
            timelineAnalytics.refreshEvent()
            requestStartTime = System.currentTimeMillis()
            val result = timelineInteractor.fetch()
            // On success the refreshed list arrives through the observed stream and sets the gate
            // there, so only failure is handled.
            if (result) {
                // nothing to do
            } else {
                val event = if (NetworkUtils.isInternetConnectionOk()) TimelineEvent.ServerError else TimelineEvent.NetworkError
                _events.emit(event)
                paginationState = savedValue
            }
            // hide refreshing
            _events.emit(TimelineEvent.HideRefreshing)
        }
    }

    fun onAppend() {
        // Because the gate is closed straight away, repeated calls start at most one append until
        // something opens it again.
        if (paginationState != PaginationState.ENABLE_PAGINATION) {
            return
        }
        Timber.tag(TAG).d("onAppend")

        paginationState = PaginationState.DISABLE_PAGINATION
        appendJob = viewModelScope.launch(dispatcher) {
            // add loader
            _timeline.value = _timeline.value.toMutableList().apply { add(TimelineItem.Loader) }

            // load next page
            requestStartTime = System.currentTimeMillis()
            val result = timelineInteractor.append()
            if (result) {
                // nothing to do
            } else {
                val event = if (NetworkUtils.isInternetConnectionOk()) TimelineEvent.ServerError else TimelineEvent.NetworkError
                _events.emit(event)
                // remove loader
                _timeline.value = _timeline.value.toMutableList().apply { remove(TimelineItem.Loader) }
                // WAITING, not ENABLE_PAGINATION, so paging resumes only after onListChanged
                // follows the list without the loader.
                paginationState = PaginationState.WAITING
            }
        }
    }

    fun onRetryClick() {
        Timber.tag(TAG).d("onRetryClick")

        fetch()
    }

    /**
     * The only place where WAITING becomes ENABLE_PAGINATION; in any other state the call does
     * nothing.
     */
    fun onListChanged() {
        // enable append
        if (paginationState == PaginationState.WAITING) {
            paginationState = PaginationState.ENABLE_PAGINATION
        }
    }

    fun onPayClick(switcher: CompoundButton) {
        viewModelScope.launch {
            // The paywall event is held back for 300 ms after the click.
            delay(300L)
            _events.emit(TimelineEvent.ShowPaywall(switcher))
        }
    }

    /**
     * Full reload: loading is set to true here and is cleared on success only by an original
     * FetchData or AllData. On failure it is cleared here, with the error state chosen by
     * connectivity.
     */
    private fun fetch() {
        paginationState = PaginationState.DISABLE_PAGINATION
        viewModelScope.launch(dispatcher) {
            _loading.value = true
            requestStartTime = System.currentTimeMillis()
            val result = timelineInteractor.fetch()
            if (result) {
                // nothing to do
            } else {
                val isInternetOn = NetworkUtils.isInternetConnectionOk()
                _state.value = if (isInternetOn) TimelineState.SERVER_ERROR else TimelineState.NETWORK_ERROR
                timelineAnalytics.loadFailed(isInternetOn)
                _loading.value = false
            }
        }
    }

    /**
     * Clears the list and stops paging because the stream has reported the OldPingoApp case.
     */
    private fun processOldPingoApp() {
        // clear timeline
        Timber.tag(TAG).d("Collect old Pingo App")
        timelineAnalytics.updatePingoShown()
        _timeline.value = emptyList()
        _state.value = TimelineState.OLD_PINGO
        paginationState = PaginationState.DISABLE_PAGINATION
        _loading.value = false
    }

    /**
     * Cached values are shown with paging disabled; the loading flag is left unchanged.
     */
    private fun processCacheData(cacheData: TimelineModel.CacheData) {
        Timber.tag(TAG).d("Collect cache data ${cacheData.values.size} ${cacheData.isOriginal}")

        paginationState = PaginationState.DISABLE_PAGINATION
        _timeline.value = timelineItemMapper.map(cacheData.values)
        _state.value = TimelineState.DATA
    }

    /**
     * Original data replaces the list, reports history analytics and clears loading. Non-original
     * data while an append's loader is last is re-mapped with the loader kept at the end and
     * paging still disabled.
     */
    private fun processFetchData(fetchData: TimelineModel.FetchData) {
        Timber.tag(TAG).d("Collect fetch data ${fetchData.values.size} ${fetchData.page} ${fetchData.isOriginal}")

        if (fetchData.isOriginal) {
            val prevList = _timeline.value
            val newList = timelineItemMapper.map(fetchData.values)
            _timeline.value = newList
            // hide loading and report the shown history
            val headers = _timeline.value.filterIsInstance<TimelineItem.Header>()
            val loadTime = fetchData.loadTime
            val requestTime = requestStartTime
            val routeCount = fetchData.values.filterIsInstance<TimelineItemModel.Route>().size
            val dayCount = headers.size
            val lastDate = headers.lastOrNull()?.date ?: Date()
            // Age of the oldest shown day; if there are no headers, lastDate is now and the result
            // is the day difference between now and now.
            val historyDays = CalendarUtils.getDifferenceInDays(lastDate, Date())
            timelineAnalytics.historyShown(loadTime, requestTime, routeCount, dayCount, historyDays)
            _loading.value = false
            // An unchanged list opens the gate at once, since no change for onListChanged is
            // expected; a changed list waits at WAITING for it.
            if (newList == prevList) {
                paginationState = PaginationState.ENABLE_PAGINATION
            } else {
                paginationState = PaginationState.WAITING
            }
        } else {
            if (_timeline.value.lastOrNull() is TimelineItem.Loader) {
                // keep the loader at the end
                _timeline.value = timelineItemMapper.map(fetchData.values).toMutableList().apply {
                    add(TimelineItem.Loader)
                }
                paginationState = PaginationState.DISABLE_PAGINATION
            } else {
                val prevList = _timeline.value
                val newList = timelineItemMapper.map(fetchData.values)
                _timeline.value = newList
                if (newList == prevList) {
                    paginationState = PaginationState.ENABLE_PAGINATION
                } else {
                    paginationState = PaginationState.WAITING
                }
            }
        }
        _state.value = TimelineState.DATA
    }

    /**
     * AllData means nothing further can be appended, so paging stays disabled; loading is cleared
     * and analytics reported only for original data.
     */
    private fun processAllData(allData: TimelineModel.AllData) {
        Timber.tag(TAG).d("Collect all data ${allData.values.size} ${allData.isOriginal}")
        paginationState = PaginationState.DISABLE_PAGINATION
        _timeline.value = timelineItemMapper.map(allData.values)

        if (allData.isOriginal) {
            val headers = _timeline.value.filterIsInstance<TimelineItem.Header>()
            val loadTime = allData.loadTime
            val requestTime = requestStartTime
            val routeCount = allData.values.filterIsInstance<TimelineItemModel.Route>().size
            val dayCount = headers.size
            val lastDate = headers.lastOrNull()?.date ?: Date()
            val historyDays = CalendarUtils.getDifferenceInDays(lastDate, Date())
            timelineAnalytics.historyShown(loadTime, requestTime, routeCount, dayCount, historyDays)
            _loading.value = false
        }
    }
}
