/*
 * Turns the repository's feed stream into a stream of route models for one route id. Each feed
 * emission is searched for a matching route, falling back to a matching NoGeo item, and the mapped
 * model is sent at once. A coroutine then resolves addresses of unresolved unknown places and
 * sends a freshly mapped model after each success. flatMapLatest drops the previous emission's
 * inner flow, and currentJob holds the latest resolution job.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class RouteObserver(
    private val feedRepository: FeedRepository,
    private val addressResolver: AddressResolver,
    private val routeModelMapper: RouteModelMapper
) {
    // Address resolution started for the most recent feed emission
    private var currentJob: Job? = null

    fun observe(
        routeId: String,
        dispatcher: CoroutineDispatcher
    ): Flow<RouteModel> = feedRepository.observe().flatMapLatest {
        Logger.tag("RouteInteractor").log("Observe ${it.size}")
        val feed = it
        // Stops the previous emission's resolution so it cannot keep sending into a flow that has
        // been replaced.
        currentJob?.cancel()
        channelFlow {
            val routeDto =
                feed.mapNotNull {
                    // A GeoReport counts through its longest route, if it has one, and other items
                    // count only when they are Route. For a feed [GeoReport without a longest
                    // route, Route with routeId], the first item is dropped and the second is
                    // found.
                    if (it is FeedItemModel.GeoReport) it.longestRoute?.route
                    else (it as? FeedItemModel.Route)
                }.firstOrNull { it.id == routeId }
            if (routeDto != null) {
                val model = routeModelMapper.map(routeDto)
                send(model)

                // The job runs in the channelFlow's own scope, so this inner flow stays open until
                // all coordinates are tried.
                currentJob =
                        launchRouteResolution(this, routeDto, collectCoordinates(model), this, dispatcher)
            } else {
                val routeDto = feed.filterIsInstance<FeedItemModel.NoGeo>().firstOrNull {
                    it.id == routeId
                }
                if (routeDto == null) {
                    // With no match of either kind, NoData is sent and no resolution runs.
                    send(RouteModel.NoData)
                    currentJob = null
                } else {

                    val model = routeModelMapper.map(routeDto)
                    send(model)
                    currentJob =
                        launchNoGeoResolution(this, routeDto, collectCoordinates(model), this, dispatcher)
                }
            }
        }
    }

    /**
     * Passes the id to the repository's rateRoute.
     */
    suspend fun deleteRoute(id:String){
        feedRepository.rateRoute(id)
    }

    // Locations of unknown places on the route whose address is not resolved yet
    private fun collectCoordinates(routeModel: RouteModel.Data) = routeModel.segments.asSequence()
        .map {
            listOf(it.startPlace, it.finishPlace)
        }
        .flatten()
        .filterIsInstance<PlaceEventModel.UnknownPlaceEventModel>()
        .filter {
            // Only places without an address are kept. Later, distinct drops repeated points, such
            // as a segment ending where the next one starts.
            it.resolvedAddress == null
        }
        .map {
            it.location
        }
        .distinct()
        .toList()

    // Resolves each coordinate and re-emits the mapped route after every successful resolution
    private fun launchRouteResolution(
        channel: ProducerScope<RouteModel>,
        routeDto: FeedItemModel.Route,
        coordinates: List<GeoPoint>,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ): Job {
        return scope.launch(dispatcher) {
            coordinates.map {
                // A failed resolution sends nothing, and the loop goes on to the next coordinate.
                val addressResult = runCatching { addressResolver.resolveAddress(it) }
                if (addressResult.isSuccess) {
                    channel.send(routeModelMapper.map(routeDto))
                }
                return@map addressResult
            }
        }
    }

    private fun launchNoGeoResolution(
        channel: ProducerScope<RouteModel>,
        routeDto: FeedItemModel.NoGeo,
        coordinates: List<GeoPoint>,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ): Job {
        // Mirrors launchRouteResolution, but remaps the NoGeo item.
        return scope.launch(dispatcher) {
            coordinates.map {
                val addressResult = runCatching { addressResolver.resolveAddress(it) }
                if (addressResult.isSuccess) {
                    channel.send(routeModelMapper.map(routeDto))
                }
                return@map addressResult
            }
        }
    }

    companion object
}
