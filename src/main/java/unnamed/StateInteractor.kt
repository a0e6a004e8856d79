/*
 * Builds a live list of movement statuses for a room and answers one-off status lookups by
 * producer or by room. The room stream starts from cached states, then follows the socket's
 * connection state: it polls over REST while the socket is down and reads the repositories when it
 * is up. It also merges in values pushed through the shared `subject` relay. Each list then passes
 * through three switchMap stages that schedule a re-request, hide speed after the stale delay, and
 * rebuild route-following states, until the first activation signal arrives. The lookup methods
 * read the repositories and trim routes to the producer's last known location through enrichState.
 */
package unnamed

import android.location.Location
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import unnamed.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxMaybe
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import java.util.concurrent.TimeUnit

class StateInteractor(
        private val activationInteractor: ActivationInteractor,
        private val socketInteractor: SocketInteractor,
        private val stateRepository: StateRepository,
        private val roomRepository: RoomRepository,
        private val configurationRepository: ConfigurationRepository,
        private val routeRepository: RouteRepository,
        private val locationRepository: LocationRepository,
        private val trueDateProvider: TrueDateProvider
) : ProducerRepository {

    companion object

    /**
     * Источник состояний комнаты в зависимости от состояния соединения
     */
    private fun observeRoomSource(
            connectionState: ConnectionState,
            roomId: Long
    ): Observable<StateWithSource> {
        // While the socket is down, states are polled over REST on the configured initialDelay and
        // period in milliseconds; a failed poll becomes an empty emission, so the interval keeps
        // running.
        return if (!connectionState.isSocketConnected) {
            Observable.interval(
                    configurationRepository.getConfiguration().initialDelay,
                    configurationRepository.getConfiguration().period,
                    TimeUnit.MILLISECONDS
            )
                    .flatMap {
                        rxSingle { FetchRestStatesCoroutine(this@StateInteractor, roomId) }
                                .toObservable()
                                .doOnNext(LogRestStates)
                                .onErrorResumeNext(Observable.empty<List<MovementStatus>>())
                    }
                    .map(RestStatesMapper)
        } else if (connectionState.connectedProducerId == null) {
            // Because observeRoom reaches here through switchMap, emitting nothing here still
            // cancels a previous polling source.
            Observable.empty()
        } else {
            // runBlocking holds the subscribing thread until the room's producer ids and their
            // stored states are read, then emits one SOCKET-tagged snapshot.
            val states = runBlocking {
                val liveTrackers = roomRepository.getProducerIds(roomId)
                stateRepository.getByProducers(liveTrackers)
            }
            Observable.just(StateWithSource(states, StateSource.SOCKET))
        }
    }

    /**
     * Планировщик сбрасывания состояния через определенные промежутки
     */
    private fun scheduleReRequest(
            states: StateWithSource,
            roomId: Long
    ): Observable<StateWithSource> {
        // Server-corrected time, so ages measured against responseDate use the server's clock.
        val currentTime = trueDateProvider.toServerTime(System.currentTimeMillis())

        // Remaining time per state, with zero-delay states excluded: reRequestDelay 30000 and a
        // response 10000 ms old gives 20000; the earliest due state sets the timer.
        val minTimeToReRequest = states.states
                .filter { it.reRequestDelay != 0L }
                .map {
                    it.reRequestDelay - (currentTime - it.responseDate.time)
                }
                .minOrNull()
        return when {
            //Не планируем сброс
            minTimeToReRequest == null -> Observable.just(states)
            //Время сброса уже наступило
            minTimeToReRequest <= 0 -> rxObservable {
                ReRequestStateCoroutine(this@StateInteractor, this, states, roomId)
            }
            //Запрос происходит по таймеру
            else -> Observable
                    .timer(minTimeToReRequest, TimeUnit.MILLISECONDS)
                    .flatMapSingle {
                        // Refreshed states are not emitted here but pushed into `subject`, so they
                        // re-enter observeRoom through observeSubject and replace this inner
                        // stream via switchMap; errors are swallowed and startWith emits the
                        // current list immediately.
                        rxSingle { RefreshStatesCoroutine(this@StateInteractor, roomId) }
                    }
                    .flatMap {
                        subject.accept(StateWithSource(it, StateSource.RE_REQUEST))
                        Observable.empty<StateWithSource>()
                    }
                    .onErrorResumeNext(Observable.empty<StateWithSource>())
                    .startWith(states)
        }
    }

    /**
     * Здесь происходит планирование обновлений состояния с учетом скорости
     */
    private fun refreshStaleStates(
            states: StateWithSource,
            roomId: Long
    ): Observable<StateWithSource> {
        // Captured once, so every per-state timer in this list measures age from the same instant.
        val currentTime = trueDateProvider.toServerTime(System.currentTimeMillis())
        return Observable
                .combineLatest(
                        states.states.map {
                            // Only these five types can show speed; any other type counts as false
                            // and is never timed.
                            val isShowSpeed = when (it) {
                                is Moving -> it.isShowSpeed
                                is Stay -> it.isShowSpeed
                                is MovingToSafeZoneByRoute -> it.isShowSpeed
                                is MovingToSafeZone -> it.isShowSpeed
                                is StayInSafeZone -> it.isShowSpeed
                                else -> false
                            }
                            //таймер скрывает скорость, когда с момента обновления пройдёт staleDelay
                            // (у уже устаревшего состояния сразу)
                            when (isShowSpeed) {
                                true -> reRequestState(it, roomId, currentTime)
                                false -> Observable.just(it)
                            }
                        },
                        StatesArrayToList
                )
                .skip(1)
                .map(SpeedTimerStatesMapper)
                .startWith(states)
    }

    /**
     * Получает состояния в определеную комнату. См. [ProducerRepository].
     *
     */
    fun observeRoom(roomId: Long): Observable<List<MovementStatus>> {
        // The comparator treats two consecutive disconnected states as equal, so polling is not
        // restarted on every command while the socket is down; each connected state passes, even a
        // repeat, and rereads the repositories.
        val connections = socketInteractor.observeCommands(roomId)
                .flatMapSingle {
                    rxSingle { ObserveRoomCoroutine(this@StateInteractor, roomId, it) }
                }
                //Пока сокет не подключен, повторные состояния соединения пропускаются
                .distinctUntilChanged { old, new ->
                    !new.isSocketConnected && !old.isSocketConnected
                }
        // Cached states come first, relay values are merged alongside, and each later switchMap
        // stage disposes the timers of the previous list when a new one arrives.
        return connections
                .switchMap { observeRoomSource(it, roomId) }
                .startWith(initialStates(roomId))
                .mergeWith(observeSubject(roomId))
                .filter(NonEmptyStatesFilter)
                //Принимает решение о сбросе состояния через промежуток времени
                .switchMap { scheduleReRequest(it, roomId) }
                //Пересчитываем в случае изменения скорости
                .switchMap { refreshStaleStates(it, roomId) }
                .switchMap { executeStates(it, roomId) }
                .map(ObserveRoomLogger(roomId))
                .takeUntil(
                        activationInteractor.getActivationSignal()
                                .firstElement()
                                .toObservable()
                )
    }

    /**
     * One relay per instance, shared by every observeRoom subscription regardless of room;
     * PublishRelay keeps no value, so anything accepted while nobody is subscribed is lost.
     */
    private val subject: Relay<StateWithSource> = PublishRelay.create()

    /**
     * Состояния, переданные через повторный запрос
     */
    private fun observeSubject(roomId: Long): Observable<StateWithSource> {
        // flatMapSingle runs the filter coroutines concurrently, so results may come out in a
        // different order from the one in which they were accepted.
        return subject
                .flatMapSingle(
                        { (states, source) ->
                            rxSingle { FetchValuesFilterCoroutine(this@StateInteractor, roomId, states, source) }
                        }
                )
                .filter(NonEmptyResultFilter)
    }

    /**
     * The property order matters: observeSubject destructures it as (states, source).
     */
    private data class StateWithSource(
            val states: List<MovementStatus>,
            val source: StateSource
    )

    private data class ConnectionState(
            val isSocketConnected: Boolean,
            val connectedProducerId: String?
    )

    /**
     * Перерасчитываем маршруты и состояния
     */
    private fun executeStates(
            states: StateWithSource,
            roomId: Long
    ): Observable<StateWithSource> {
        /**
         * Each route state looks up its route in a blocking call; on failure it becomes a
         * MovingToSafeZone with the same fields and no route, and on success it emits the stored
         * location first and then again on every command for which isActiveRoute holds.
         */
        val movingToSafeZoneByRoutes = states.states.map {
            when (it) {
                is MovingToSafeZoneByRoute -> {
                    val routeResult = runBlocking {
                        routeRepository.getByRouteId(it.producerId, it.routeId)
                    }
                    when (routeResult.isFailure) {
                        true -> Observable.just(
                                MovingToSafeZone(
                                        reRequestDelay = it.reRequestDelay,
                                        producerId = it.producerId,
                                        responseDate = it.responseDate,
                                        createDate = it.createDate,
                                        isShowSpeed = it.isShowSpeed,
                                        safeZoneId = it.safeZoneId,
                                        movementType = it.movementType
                                )
                        )
                        // Every route state subscribes to the room's command stream again, in
                        // addition to the subscription in observeRoom.
                        false -> socketInteractor
                                .observeCommands(roomId)
                                .filter { command -> it.isActiveRoute(command) }
                                .flatMapMaybe { _ ->
                                    rxMaybe { SafeZoneMoveCoroutine(this@StateInteractor, it) }
                                }
                                .startWith(
                                        rxMaybe { locationRepository.getByProducer(it.producerId) }
                                                .toObservable()
                                )
                                .map(LocationUpdateMapper(it, this, routeResult))
                    }
                }
                else -> Observable.just(it)
            }
        }
        /**
         * A fresh counter per call is handed to RouteStatesMapper with the input, so its count
         * never carries over from an earlier list.
         */
        val indexer = MutableInt(0)
        return Observable
                .combineLatest(movingToSafeZoneByRoutes, ObjectArrayToStateList)
                .map(RouteStatesMapper(indexer, states))
    }

    private suspend fun enrichState(
            state: MovementStatus,
            locationModel: LocationModel?
    ): MovementStatus {
        // Non-route states, and route states whose lookup fails, are returned unchanged.
        val movingToSafeZoneByRoute = state as? MovingToSafeZoneByRoute ?: return state
        val routeResult = routeRepository.getByRouteId(
                movingToSafeZoneByRoute.producerId, movingToSafeZoneByRoute.routeId
        )
        return when (routeResult.isSuccess) {
            true -> {
                val route = routeResult.getOrThrow()
                movingToSafeZoneByRoute.copy(
                        route = if (locationModel == null) {
                            route
                        } else {
                            routeFromLocation(route, locationModel)
                        }
                )
            }
            false -> movingToSafeZoneByRoute
        }
    }

    /**
     * Picks the route point nearest to the last passed position, with ties going to the later
     * index, and keeps the route from there prefixed by that position: for route A, B, C with B
     * nearest, the result is last, B, C.
     */
    private fun routeFromLocation(route: List<GeoPoint>, location: LocationModel): List<GeoPoint> {
        val slice = ArrayList<GeoPoint>()
        val lastPassed = location.lastRoute
        // Location.distanceBetween writes the distance in metres into results[0]; the array is
        // reused for every point.
        val results = FloatArray(1)
        fun distance(toIndex: Int): Float {
            val next = route[toIndex]
            Location.distanceBetween(
                    lastPassed.latitude,
                    lastPassed.longitude,
                    next.latitude,
                    next.longitude,
                    results
            )
            return results[0]
        }

        var minDistance = distance(0)
        var index = 0
        for (i in 1..route.lastIndex) {
            val distance = distance(i)
            if (distance <= minDistance) {
                minDistance = distance
                index = i
            }
        }
        slice.addAll(route.drop(index))
        val newRoute = if (slice.isNotEmpty()) {
            listOf(lastPassed.geoPoint) + slice
        } else {
            listOf(lastPassed.geoPoint, route.last())
        }
        return newRoute
    }

    /**
     * Tags each emitted list with the path that produced it.
     */
    private enum class StateSource {
        INIT_CACHE, SOCKET, REST, FETCH_PRODUCERS, FETCH_ROOMS, SPEED_TIMER, RE_REQUEST, ROUTE
    }

    /**
     * Cold: each subscription reads the room's producer ids and their stored states again, emits
     * once, then completes.
     */
    private fun initialStates(roomId: Long) = rxObservable<StateWithSource> {
        val liveTrackers = roomRepository.getProducerIds(roomId)
        val states = stateRepository.getByProducers(liveTrackers)
        send(StateWithSource(states, StateSource.INIT_CACHE))
    }

    /**
     * Повторный запрос состояния: после задержки сбрасываем показ скорости
     */
    private fun reRequestState(
            it: MovementStatus,
            roomId: Long,
            currentTime: Long
    ): Observable<MovementStatus> {
        // The reset copy hides speed for the same five types that refreshStaleStates checks.
        val resetState = when (it) {
            is MovingToSafeZoneByRoute -> it.copy(isShowSpeed = false)
            is MovingToSafeZone -> it.copy(isShowSpeed = false)
            is Moving -> it.copy(isShowSpeed = false)
            is StayInSafeZone -> it.copy(isShowSpeed = false)
            is Stay -> it.copy(isShowSpeed = false)
            else -> it
        }
        // The delay starts at staleDelay minus the state's age, e.g. 60000 − 15000 = 45000 ms, and
        // is negative for an already stale state. A socket command with this state's id restarts
        // it at the full staleDelay, and switchMap drops the pending delay.
        return socketInteractor
                .observeCommands(roomId)
                .filter { command -> command.id == it.id }
                .map { configurationRepository.getConfiguration().staleDelay }
                .startWith(configurationRepository.getConfiguration().staleDelay - (currentTime - it.responseDate.time))
                .switchMap(DelayedStateProducer(it, resetState))
                .distinctUntilChanged()
                .startWith(it)
    }

    private fun logMissingState(producerId: String) {
        Logger.getLogger("StateInteractor").warn("Get by $producerId - null")
    }

    /**
     * Each call subscribes to a separate observeRoom pipeline; distinctUntilChanged suppresses
     * re-emitting an unchanged state for this producer.
     */
    override fun findProducer(roomId: Long, producerId: String): Observable<MovementStatus> {
        return observeRoom(roomId)
                .flatMapMaybe(FindStateById(producerId))
                .distinctUntilChanged()
    }

    /**
     * Locations are fetched only when at least one route state exists, and each state takes the
     * first location with the same producerId.
     */
    override fun getProducersByIds(producerIds: Set<String>): Single<Map<String, MovementStatus>> {
        return rxSingle {
            val states = stateRepository.fetchByProducers(producerIds)
            val movingToSafeZoneByRoutes = states
                    .filterIsInstance(MovingToSafeZoneByRoute::class.java)
            when (movingToSafeZoneByRoutes.isEmpty()) {
                true -> states
                false -> {
                    val locations = locationRepository.fetchByProducers(producerIds)
                    states.map { state ->
                        val locationModel = locations
                                .find { it.producerId == state.producerId }
                        enrichState(state, locationModel)
                    }
                }
            }
        }
                .map(FetchByProducersMapper(producerIds, this))
    }

    /**
     * A missing state makes rxMaybe complete empty, which triggers the missing-state warning; a
     * found state is logged after success.
     */
    override fun observeProducer(producerId: String): Maybe<MovementStatus> {
        return rxMaybe {
            val state = stateRepository.getByProducer(producerId)
            when (state) {
                null -> null
                else -> {
                    val locationModel = locationRepository.getByProducer(producerId)
                    enrichState(state, locationModel)
                }
            }
        }
                .doAfterSuccess(GetStateLogger(producerId)::logState)
                .doOnComplete { logMissingState(producerId) }
    }

    /**
     * Room producer ids are read in the same coroutine and passed along with the states to
     * FetchByRoomsMapper.
     */
    override fun getProducersByRoomIds(roomIds: Set<Long>): Single<Map<String, MovementStatus>> {
        return rxSingle {
            val states: List<MovementStatus> = stateRepository.fetchByRooms(roomIds)
            val producerIds = roomRepository.getProducerIdsForRooms(roomIds)
            val movingToSafeZoneByRoutes = states
                    .filterIsInstance(MovingToSafeZoneByRoute::class.java)
            when (movingToSafeZoneByRoutes.isEmpty()) {
                true -> producerIds to states
                false -> {
                    val locations = locationRepository.fetchByRooms(roomIds)
                    producerIds to states.map { state ->
                        val locationModel = locations
                                .find { it.producerId == state.producerId }
                        enrichState(state, locationModel)
                    }
                }
            }
        }
                .map(FetchByRoomsMapper(roomIds, this))
    }
}
