/*
 * Turns the repository's timeline lists into TimelineModel emissions and then fills in missing
 * addresses for them. observe maps each list, sends a first model at once and launches a coroutine
 * that resolves unknown place coordinates one by one, re-sending the model after each resolved
 * address. The fields job and pageIndex are shared by observe and fetch. pageIndex decides whether
 * an emission counts as cached data, a fetched page or the complete list. fetch and append only
 * ask the repository for data, and the results come back through the observed flow.
 */
package org.nordatra.routes.domain.interactor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.data.model.AddressDto
import org.nordatra.routes.data.model.TimelineItemDto
import org.nordatra.routes.data.repository.TimelineRepository
import org.nordatra.routes.domain.mapper.TimelineItemModelMapper
import org.nordatra.routes.domain.model.PlaceEventModel
import org.nordatra.routes.domain.model.TimelineItemModel
import org.nordatra.routes.domain.model.TimelineModel
import timber.log.Timber

/**
 * Keeps mutable paging and job state, so one instance serves one observe collection at a time.
 */
class TimelineInteractor(
    private val timelineRepository: TimelineRepository,
    private val addressInteractor: AddressInteractor,
    private val clientCapabilitiesInteractor: ClientCapabilitiesInteractor,
    private val timelineItemModelMapper: TimelineItemModelMapper
) {

    /**
     * The address-resolution coroutine for the latest emitted list, cancelled when a newer list
     * arrives.
     */
    private var job: Job? = null
    /**
     * Index given to the next emitted list: 0 means cache, then it counts up per emission, and
     * fetch resets it to 1.
     */
    private var pageIndex = 0

    fun observe(
        dispatcher: CoroutineDispatcher,
    ): Flow<TimelineModel> = if (clientCapabilitiesInteractor.isRoutesMaintained) {
        // transformLatest cancels the channelFlow of the previous list when a new one arrives, and
        // channelFlow stays open until its launched resolver finishes.
        timelineRepository.observe()
            .onStart { pageIndex = 0 }
            .transformLatest { dtoValues ->
                Timber.tag(TAG).d("Observe $pageIndex ${dtoValues.size}")
                val models = mapModels(dtoValues)

                // Cancels the previous resolver explicitly, so no stale address updates are sent
                // for an older list.
                this@TimelineInteractor.job?.cancel()
                channelFlow<TimelineModel> {
                    // Post-increment: with pageIndex 0 after onStart, the first list gets index 0
                    // (CacheData) and pageIndex becomes 1.
                    val currentIndex = pageIndex++

                    send(
                        createModel(
                            isOriginal = true,
                            currentIndex = currentIndex,
                            dtoValues = dtoValues,
                            models = models
                        )
                    )

                    // Launched inside the channelFlow, so its sends go to this list's channel and
                    // it is cancelled together with it.
                    this@TimelineInteractor.job = resolveAddressIfNeed(
                        this@channelFlow,
                        dtoValues = dtoValues,
                        coordinates = models.getUnknownCoordinates(),
                        currentIndex = currentIndex,
                        coroutineScope = this@channelFlow,
                        dispatcher = dispatcher
                    )
                }.let { timelineModel -> emitAll(timelineModel) }
            }
    } else {
        // When routes are not maintained, the flow emits one marker model and completes, and the
        // repository is never observed.
        flow { emit(TimelineModel.OldPingoApp) }
    }

    /**
     * Returns the repository's success flag.
     */
    suspend fun fetch(): Boolean {
        Timber.tag(TAG).d("Fetch")
        return timelineRepository.fetch().also { result ->
            if (result) {
                // On success, the next emitted list gets index 1, so it is never reported as cache
                // data.
                pageIndex = 1
            }
        }
    }

    /**
     * Any new data arrives through observe, where it takes the next pageIndex.
     */
    suspend fun append(): Boolean {
        Timber.tag(TAG).d("Append")
        return timelineRepository.append()
    }

    /**
     * Maps the dto values to models, with the NoData placeholder where the list calls for it.
     */
    private fun mapModels(dtoValues: List<TimelineItemDto>): List<TimelineItemModel> {
        val models = timelineItemModelMapper.map(dtoValues).toMutableList()

        // An empty list stays empty, and no NoData placeholder is added.
        if (models.isNotEmpty()) {
            val routeExist = models.any { it is TimelineItemModel.Route }
            val noGeoExist = models.any { it is TimelineItemModel.NoGeo }
            val bannerExist = models.any { it is TimelineItemModel.Banner }
            // Only when no Route, NoGeo or Banner item exists is a NoData item inserted just after
            // the first DayActivity. If there is no DayActivity, indexOfFirst gives -1 and the
            // item goes to index 0.
            if (routeExist == false && noGeoExist == false && bannerExist == false) {
                val indexDayActivity =
                    models.indexOfFirst { it is TimelineItemModel.DayActivity }
                models.add(
                    indexDayActivity + 1,
                    TimelineItemModel.NoData(
                        kidName = clientCapabilitiesInteractor.name,
                        isBoy = clientCapabilitiesInteractor.isBoy
                    )
                )
            }
        }
        return models
    }

    /**
     * Collects locations that still lack a resolved address from unknown places, route start and
     * end places, and NoGeo lost and found points. distinct removes repeats, so each location is
     * resolved once.
     */
    private fun List<TimelineItemModel>.getUnknownCoordinates(): List<MapLocation> =
        mutableListOf<MapLocation>().apply {
            // Search for a UnknownPlace item
            addAll(
                this@getUnknownCoordinates
                    .filterIsInstance<TimelineItemModel.UnknownPlace>()
                    .filter { it.resolvedAddress == null }
                    .map { it.location }
            )
            // Search for a route item and check UnknownPlace
            addAll(
                this@getUnknownCoordinates
                    .filterIsInstance<TimelineItemModel.Route>()
                    .map { it.startPlace }
                    .filterIsInstance<PlaceEventModel.UnknownPlaceEventModel>()
                    .filter { it.resolvedAddress == null }
                    .map { it.location }
            )
            addAll(
                this@getUnknownCoordinates
                    .filterIsInstance<TimelineItemModel.Route>()
                    .map { it.endPlace }
                    .filterIsInstance<PlaceEventModel.UnknownPlaceEventModel>()
                    .filter { it.resolvedAddress == null }
                    .map { it.location }
            )
            addAll(
                this@getUnknownCoordinates
                    .filterIsInstance<TimelineItemModel.NoGeo>()
                    .map { it.lostGeo }
                    .filterIsInstance<TimelineItemModel.NoGeo.Geo.UnknownGeo>()
                    .filter { it.resolvedAddress == null }
                    .map { it.point.location }
            )
            addAll(
                this@getUnknownCoordinates
                    .filterIsInstance<TimelineItemModel.NoGeo>()
                    .map { it.foundGeo }
                    .filterIsInstance<TimelineItemModel.NoGeo.Geo.UnknownGeo>()
                    .filter { it.resolvedAddress == null }
                    .map { it.point.location }
            )
        }.distinct()

    private fun resolveAddressIfNeed(
        scope: ProducerScope<TimelineModel>,
        dtoValues: List<TimelineItemDto>,
        coordinates: List<MapLocation>,
        currentIndex: Int,
        coroutineScope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
    ) = coroutineScope.launch(dispatcher) {
        // Resolves coordinates one at a time in list order, each through resolveAsyncWithRetry.
        coordinates.fold<MapLocation, MutableList<Result<AddressDto>>>(mutableListOf()) { acc, coordinate ->
            val address = addressInteractor.resolveAsyncWithRetry(coordinate)
            // Each successful, non-null result sends a fresh model built by remapping the same
            // dtoValues, with isOriginal false. A failure sends nothing and the loop moves on to
            // the next coordinate.
            if (address.isSuccess) {
                address.getOrNull()?.also { addressDto ->
                    scope.send(
                        createModel(
                            isOriginal = false,
                            currentIndex = currentIndex,
                            dtoValues = dtoValues,
                            models = mapModels(dtoValues)
                        )
                    )
                }
            }

            acc.add(address)
            acc
        }
    }

    private fun createModel(
        isOriginal: Boolean,
        currentIndex: Int,
        dtoValues: List<TimelineItemDto>,
        models: List<TimelineItemModel>
    ): TimelineModel =
        when {
            // Index 0 always yields CacheData, whatever the paging state.
            currentIndex == 0 -> {
                TimelineModel.CacheData(
                    isOriginal = isOriginal,
                    models = models
                )
            }

            // An empty list also lands here, since lastOrNull gives null. Without a next-page
            // parameter on the last item, the list is complete.
            dtoValues.lastOrNull()?.nextPageParam == null -> {
                TimelineModel.AllData(
                    isOriginal = isOriginal,
                    models = models,
                    responseTime = timelineRepository.lastResponseTime
                )
            }

            else -> {
                // More pages remain, so the index is passed on with the model.
                TimelineModel.FetchData(
                    isOriginal = isOriginal,
                    models = models,
                    currentIndex = currentIndex,
                    responseTime = timelineRepository.lastResponseTime
                )
            }
        }

    companion object {
        private const val TAG = "TimelineInteractor"
    }
}
