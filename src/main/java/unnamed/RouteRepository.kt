/*
 * Returns a route's points, reading stored points while they are still fresh and otherwise loading
 * them from the server. A network load sorts and reindexes the points, then stores them together
 * with the current server date. That stored date is what the next call checks against the
 * configured cache lifetime.
 */
package unnamed

import app.location.EmptyRouteIdException
import app.location.PointEntity
import app.location.PointSyncer
import app.location.RouteEntity
import app.location.RouteResponseException
import kotlin.coroutines.cancellation.CancellationException

class RouteRepository(
    private val routeDao: PointSyncer,
    private val clientFactory: ClientFactory,
    private val trueDateProvider: TrueDateProvider,
    private val configurationRepository: ConfigurationRepository,
    private val enabled: Boolean,
    private val env: String,
) {
    suspend fun getByRouteId(childId: String, routeId: Long): Result<List<GeoPoint>> {
        val cache = configurationRepository.getConfiguration().routeCacheLifetime
        val localCache = routeDao.fetchRoute(routeId)
        // Serve the stored points while they are still fresh enough
        if (localCache != null &&
            (trueDateProvider.toServerTime(System.currentTimeMillis()) - localCache.route.responseDateValue.time) <= cache
        ) {
            return Result.success(
                localCache.points
                    .sortedWith(ByTimestampComparator())
                    .map { GeoPoint(latitude = it.latitudeValue, longitude = it.longitudeValue) }
            )
        }

        // Network and response errors become a failed Result. CancellationException is rethrown
        // instead, so coroutine cancellation keeps propagating.
        return runCatching {
            val zoneResponse = clientFactory.createClient(LocationApi::class.java, true)
                .getRoute(enabled, routeId, env)
            // Any nonzero response code is treated as an error and carries the server's code and
            // message.
            if (zoneResponse.code != 0) {
                throw RouteResponseException(
                    errorCode = zoneResponse.code,
                    errorMessage = zoneResponse.message
                )
            }
            // Points from all segments are merged, then sorted by server index. Each point is then
            // renumbered by position, so server indices 5, 2 and 9 are stored as 0, 1 and 2 in the
            // order 2, 5, 9.
            val entities = zoneResponse.data?.segments?.map { it.points }?.flatten()?.sortedWith(ByIndexComparator())
                ?.mapIndexed { index, point ->
                    PointEntity(
                        0L,
                        routeIdValue = routeId,
                        indexValue = index,
                        latitudeValue = point.latitude,
                        longitudeValue = point.longitude,
                    )
                }
            // Null data, no segments or no points all end up here as an empty-route failure.
            if (entities.isNullOrEmpty()) {
                throw EmptyRouteIdException(routeId)
            }
            routeDao.syncPoints(RouteWithPoints(RouteEntity(routeId, childId, trueDateProvider.serverDate), entities))
            return@runCatching entities.map { GeoPoint(latitude = it.latitudeValue, longitude = it.longitudeValue) }
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Orders stored points by ascending indexValue, which is the position assigned when they were
     * saved.
     */
    class ByTimestampComparator : Comparator<PointEntity> {
        override fun compare(p0: PointEntity, p1: PointEntity): Int {
            return compareValues(p0.indexValue, p1.indexValue)
        }
    }
    class ByIndexComparator : Comparator<RouteResponse.Data.Segment.Point> {
        override fun compare(p0: RouteResponse.Data.Segment.Point, p1: RouteResponse.Data.Segment.Point): Int {
            return compareValues(p0.index, p1.index)
        }
    }
}
