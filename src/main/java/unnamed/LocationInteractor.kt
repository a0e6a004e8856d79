/*
 * Serves producer locations from a repository, both as one-off reads and fetches and as a live
 * stream per producer. The live stream first waits for the producer's room id. It then follows the
 * room's socket commands: a matching location command triggers a repository read, and a
 * disconnected socket switches to timed REST polling. Initial values come first, and results of
 * later bulk fetches are merged in through a shared subject. The stream stops when the activation
 * signal chain fires.
 */
package unnamed

import unnamed.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.rxMaybe
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import java.util.concurrent.TimeUnit

class LocationInteractor(
    private val activationInteractor: ActivationInteractor,
    private val socketInteractor: SocketInteractor,
    private val locationRepository: LocationRepository,
    private val roomRepository: RoomRepository,
    private val configurationRepository: ConfigurationRepository,
) : ProducerDataSource {

    /**
     * Hot subject with no replay: only stream subscribers present when a bulk fetch runs receive
     * its locations.
     */
    private val locationSubject = PublishSubject.create<LocationWithSource>()

    override fun fetchByProducers(producerIds: Set<String>): Single<Map<String, Location?>> = rxSingle {
        val locations = locationRepository.fetchByProducers(producerIds).apply {
            Logger.tag("LocationInteractor").debug("Fetched by producers $producerIds - $this")
        }
        locations.map { LocationWithSource(it, Source.FETCH_PRODUCERS) }.forEach(locationSubject::onNext)
        // Every requested id becomes a key. With ids {a, b} and only a's location returned, the
        // result is {a=location, b=null}.
        producerIds.associate {
            it to locations.find { location -> location.producerId == it }
        }
    }

    /**
     * A null result completes the Maybe empty.
     */
    override fun getByProducer(producerId: String): Maybe<Location> = rxMaybe {
        val location = locationRepository.getByProducer(producerId).apply {
            Logger.tag("LocationInteractor").run {
                if (this@apply == null) {
                    debug("Got by $producerId - null")
                } else {
                    debug("Got by $producerId - ${this@apply}")
                }
            }
        }
        location
    }

    override fun observeByProducer(producerId: String): Observable<Location> = getRoomId(producerId)
        .flatMapObservable { roomId ->
            socketInteractor.observeCommands(roomId)
                .flatMapSingle {
                    // isSocketConnected comes from the room's connection state. value is true only
                    // for a location update about this producer.
                    rxSingle {
                        val matches =
                            it is RemoteCommandData.LocationUpdate && it.location.producerId == producerId
                        val stations = roomRepository.isConnected(roomId)
                        ConnectionState(stations, matches)
                    }
                }
                // Consecutive disconnected states count as equal, so REST polling is not restarted
                .distinctUntilChanged { old, new -> bothDisconnected(new, old) }
                .switchMap { observeRoomSource(it, producerId) }
        }
        .startWith(getInitialValues(producerId))
        .mergeWith(getFetchValues(producerId))
        .map {
            // Source is used only for this log line and is dropped downstream.
            Logger.tag("LocationInteractor").debug("Observing by producer - ${it.source.name} ${it.location}")
            it.location
        }
        .takeUntil(activationInteractor.getActivationSignal().O().C())

    /**
     * Unlike fetchByProducers, this does not publish the result to live streams.
     */
    override fun fetchByProducer(producerId: String): Maybe<Location> = rxMaybe {
        val location = locationRepository.fetchByProducers(setOf(producerId))
            .find { it.producerId == producerId }.apply {
                Logger.tag("LocationInteractor").run {
                    if (this@apply == null) {
                        debug("Fetched by $producerId - null")
                    } else {
                        debug("Fetched by $producerId - ${this@apply}")
                    }
                }
            }
        location
    }

    /**
     * Reads without fetching and publishes nothing, so live streams are not updated.
     */
    override fun getByProducers(producerIds: Set<String>): Single<Map<String, Location?>> = rxSingle {
        val producerLatest = locationRepository.getByProducers(producerIds).apply {
            Logger.tag("LocationInteractor").debug("Got by producers $producerIds - $this")
        }
        producerIds.associate {
            it to producerLatest.find { location -> location.producerId == it }
        }
    }

    /**
     * Narrows the shared bulk-fetch results to this producer and drops all others.
     */
    private fun getFetchValues(producerId: String): Observable<LocationWithSource> =
        locationSubject
            .flatMapMaybe { rxMaybe { it.takeIf { it.location.producerId == producerId } } }

    /**
     * Called through switchMap, so each new state disposes the previous source. For example, a
     * connected state stops any running REST polling.
     */
    private fun observeRoomSource(state: ConnectionState<Boolean>, producerId: String): Observable<LocationWithSource> =
        if (state.isSocketConnected)
            if (state.value)
                /**
                 * Connected with a matching command: emits the repository's location for the
                 * producer once, or nothing if it has none.
                 */
                rxObservable<LocationWithSource> {
                    locationRepository.getByProducer(producerId)?.also {
                        trySend(LocationWithSource(it, Source.SOCKET))
                    }
                }
            else Observable.never<LocationWithSource>()
        else
            Observable.interval(
                configurationRepository.getConfiguration().restPollingDelay,
                configurationRepository.getConfiguration().restPollingPeriod,
                TimeUnit.MILLISECONDS,
            ).flatMapMaybe {
                // Takes the first fetched location without checking its producer id. An empty
                // result yields no emission for that tick.
                rxMaybe {
                    try {
                        locationRepository.fetchByProducers(setOf(producerId)).firstOrNull()
                            ?.let {
                                LocationWithSource(it, Source.REST)
                            }
                    } catch (e: Exception) {
                        // A failed poll is logged and skipped, so the interval keeps running.
                        Logger.tag("LocationInteractor").error("Rest $it")
                        null
                    }
                }
            }

    // Refreshes the rooms until the producer's room id is known
    private fun getRoomId(producerId: String): Single<Long> =
        rxSingle {
            // Only the loop below catches errors. A failure in this first lookup fails the Single.
            var roomId = roomRepository.getRoomByProducerId(producerId)

            while (roomId == null) {
                try {
                    roomRepository.fetchRooms()
                    // A still-missing id is thrown so that it goes through the same log-and-wait
                    // path as a failed fetch.
                    roomId = roomRepository.getRoomByProducerId(producerId)
                        ?: throw NullPointerException("Room id is null")
                } catch (e: Exception) {
                    Logger.tag("LocationInteractor").error("Room $e")
                    // Retries every second with no limit until a room id is found.
                    delay(1000)
                }
            }
            roomId
        }

    private fun getInitialValues(producerId: String): Observable<LocationWithSource> = rxObservable {
        try {
            // An empty fetch result completes with no emission and no cache fallback.
            locationRepository.fetchByProducers(setOf(producerId)).firstOrNull()
                ?.let {
                    trySend(LocationWithSource(it, Source.INIT_FETCH))
                }
        } catch (e: Exception) {
            // The cache is read only when the fetch throws.
            Logger.tag("LocationInteractor").error("Init $e")
            locationRepository.getByProducers(setOf(producerId)).firstOrNull()
                ?.let {
                    trySend(LocationWithSource(it, Source.INIT_CACHE))
                }
        }
    }

    /**
     * Used as the equality test for distinctUntilChanged. Connected states never count as equal,
     * so each connected state reaches switchMap, while consecutive disconnected states do not.
     */
    private fun <T> bothDisconnected(first: ConnectionState<T>, second: ConnectionState<T>) =
        !first.isSocketConnected && !second.isSocketConnected

    private data class LocationWithSource(val location: Location, val source: Source)

    private enum class Source {
        INIT_FETCH,
        INIT_CACHE,
        SOCKET,
        REST,
        FETCH_PRODUCERS,
        FETCH_ROOMS,
    }

    /**
     * Generic wrapper that pairs the socket's connection flag with a per-command value.
     */
    private data class ConnectionState<T>(val isSocketConnected: Boolean, val value: T)

    companion object {}
}
