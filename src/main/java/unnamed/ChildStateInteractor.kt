/*
 * Turns producer movement statuses into child location states and status models. fetchAll maps
 * every child at once through the room names. startTracking resolves one child's room and pushes
 * each mapped state into a shared PublishSubject. observeChildState wraps that subject:
 * subscribing starts tracking and counts the subscriber, disposing uncounts it and calls stop, and
 * a one-shot initial state is merged in. observeStatusInRealtime throttles that stream into
 * ChildStatusModel values. currentChildId and realtimeSubscription are changed only inside
 * synchronized methods or blocks.
 */
package unnamed

import android.annotation.SuppressLint
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.rx2.rxMaybe
import kotlinx.coroutines.rx2.rxSingle
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import java.util.Date
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class ChildStateInteractor(
    private val safeZoneProvider: SafeZoneProvider,
    private val childrenInteractor: ChildrenInteractor,
    private val childLocationsProvider: ChildLocationsProvider,
    private val childStatusTextInteractor: ChildStatusTextInteractor,
    private val childStatusTimeInteractor: ChildStateTimeFormatter,
    private val childRoomProvider: ChildDataRepository,
    private val childStateMapper: ChildStateMapper
): ChildStateProvider {

    /**
     * Resolved on first use, not when the interactor is constructed.
     */
    private val scheduler by lazy {ProducerRepository.getInstance()}
    /**
     * Observers see only states emitted after they subscribe, which is why observeChildState
     * merges in loadInitialState. The subject carries states of whichever child is tracked, with
     * no filtering by childId.
     */
    private val stateSubject = PublishSubject.create<LocationState>()

    /**
     * Number of live observeChildState subscriptions; stop disposes tracking only when it is zero.
     */
    private var subscriberCount = 0
    private var realtimeSubscription: Disposable? = null
    /**
     * Child whose realtime stream is active; startTracking skips work when asked for the same id.
     */
    private var currentChildId: String? = null

    @Synchronized
    fun stop() {
        Logger.tag("ChildStateInteractor").d("Stop")
        // Tracking is only torn down once the last subscriber is gone
        if (subscriberCount == 0) {
            currentChildId = null
            realtimeSubscription?.dispose()
            realtimeSubscription = null
        }
    }

    /**
     * Builds a map of child id to room name, loads producers for the non-null room names, then
     * maps each producer back to its child. Producers, child ids or children that cannot be found
     * are skipped, and states that map to null are dropped. For example, children A→r1 and B→null
     * query only r1, so B never appears.
     */
    override fun fetchAll(): Single<List<LocationState>> = rxSingle {

        childRoomProvider.activate()

        val children = childrenInteractor.getChildren()
        val childIdToRoomName = childRoomProvider.getProducerIds(
            children.mapNotNull { it.childId }.toSet(),
            false
        )
        // blockingGet holds the coroutine's thread until the producers are loaded.
        val producers = scheduler.getProducersByIds(childIdToRoomName.values.filterNotNull().toSet()).blockingGet()

        val result = ArrayList<LocationState>()

        producers.onEach { roomNameToProducer ->
            val producer = roomNameToProducer.value ?: return@onEach

            // Reverse lookup from room name to child id. If two children share a room name, only
            // the first match receives the state.
            val childId = childIdToRoomName
                .filter { it.value == roomNameToProducer.key }
                .firstNotNullOfOrNull { it.key }
                .run { if (this == null) return@onEach else this }

            val child = children
                .firstOrNull { it.childId == childId }
                .run { if (this == null) return@onEach else this }

            val childState = childStateMapper.mapState(child, producer)

            if (childState != null) result.add(childState)
        }

        result
    }

    @Synchronized
    override fun startTracking(childId: String) {
        Logger.tag("ChildStateInteractor").d("Start")

        // A repeat call for the same child keeps the existing subscription instead of restarting
        // it.
        if (currentChildId == childId) return
        currentChildId = childId
        // The count keeps covering subscribers of the previous child until they dispose.

        realtimeSubscription?.dispose()

        val childRoom = rxSingle {
            try {
                // A failure to refresh places is only logged, and room lookup continues.
                safeZoneProvider.fetchPlaces(childId, true)
            } catch (e: Exception) {
                Logger.tag("ChildStateInteractor").warn(e.localizedMessage)
            }
            // Retries every 5 seconds until both the room id and the room name are known
            var roomId: Long? = null
            var roomName: String? = null
            while (roomId == null || roomName == null) {
                try {
                    childRoomProvider.activate()
                    roomId = childRoomProvider.getRoomId(childId)
                    roomName = childRoomProvider.getProducerId(childId, false)
                } catch (e: Exception) {
                    Logger.tag("ChildStateInteractor").warn(e.localizedMessage)
                    delay(5000)
                }
            }
            roomId to roomName
        }

        // Each producer status is mapped with the child fetched at that moment. A missing child,
        // or a mapState result of null, emits nothing, because rxMaybe completes empty on null.
        realtimeSubscription = childRoom.flatMapObservable { (roomId, roomName) ->
                scheduler.findProducer(roomId, roomName)
            }
            .flatMapMaybe { producer: MovementStatus ->
                val child = childrenInteractor.getChildById(childId) ?: return@flatMapMaybe Maybe.empty<LocationState>()
                rxMaybe { childStateMapper.mapState(child, producer) }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
            { stateSubject.onNext(it) },
            { e ->
                Logger.tag("ChildStateInteractor").e(e)
                // The error stays out of the shared subject; the next observer of this child
                // starts tracking again.
                synchronized(this) {
                    // Cleared only when the id still matches, so an error from an older child's
                    // stream cannot reset tracking that has since moved to another child.
                    if (currentChildId == childId) currentChildId = null
                }
            }
        )
    }

    override fun observeChildState(childId: String): Observable<LocationState> {
        return stateSubject
            .doOnSubscribe {
                startTracking(childId)
                // Runs after startTracking, so this subscriber is counted once tracking has started.
                subscriberCount++
            }
            .doOnDispose {
                // Decrement first, so stop sees the updated count and tears down only after the
                // last subscriber leaves.
                subscriberCount--
                stop()
            }
            .mergeWith(loadInitialState(childId))
            .doOnNext { Logger.tag("ChildStateInteractor").d(it.toString()) }
    }

    /**
     * Refreshes places, resolves the room id, then queries producers for that room and discards
     * the result. The Completable finishes when the query succeeds, and any failure along the
     * chain surfaces as an error.
     */
    @Suppress("CheckResult")
    override fun requestUpdate(childId: String): Completable = rxSingle {
        safeZoneProvider.fetchPlaces(childId, true)
        childRoomProvider.activate()
        childRoomProvider.getRoomId(childId)
    }
    .flatMap {
        scheduler
            .getProducersByRoomIds(setOf(it))
    }
    .ignoreElement()

    override fun observeStatusInRealtime(childId: String): Flow<ChildStatusModel> {
        // throttleLatest lets through at most one state per 2 s and keeps the newest. For states
        // at 0, 500 and 1500 ms, the first passes at once and the 1500 ms one passes at 2000 ms.
        return observeChildState(childId)
            .throttleLatest(2000, TimeUnit.MILLISECONDS)
            .asFlow()
            .map { state ->
                val location = childLocationsProvider.get(childId).awaitSingleOrNull()
                val status = childStatusTextInteractor.getStatusTextWithChildNameExtended(state, location)
                val lastAction = childStatusTimeInteractor.formatChildState(state)
                // Only the moving variants carry a movement type.
                val movingType: MovementType? = when (state) {
                    is LocationState.Moving -> state.movementType
                    is LocationState.MovingToSafeZone -> state.movementType
                    is LocationState.MovingToSafeZoneByRoute -> state.movementType
                    else -> null
                }
                // States tied to a safe zone supply its name category; all other states give null.
                val soundType = when(state) {
                    is LocationState.StayInSafeZone -> state.safeZone.nameCategory
                    is LocationState.MovingToSafeZone -> state.safeZone.nameCategory
                    is LocationState.MovingToSafeZoneByRoute -> state.safeZone.nameCategory
                    is LocationState.WasInSafeZone -> state.safeZone.nameCategory
                    else -> null
                }
                ChildStatusModel(
                    status, lastAction, movingType, soundType, state.date,
                )
            }
    }

    // Emits the current state of the child once, falling back to an unknown producer state
    private fun loadInitialState(childId: String): Observable<LocationState> {
        // Completes empty when the child is unknown or no children are stored locally.
        val initialStateSource = rxMaybe<Pair<Child, String>> {
            val child: Child = childrenInteractor.getChildById(childId) ?: return@rxMaybe null
            if (!childRoomProvider.hasLocalChildren()) return@rxMaybe null
            val childRoomName = childRoomProvider
                .getProducerId(childId, true)

            child to childRoomName
        }

        // If the producer source is empty, an Unknown status for the room stamped with the current
        // time is mapped instead. Any error ends the stream empty instead of failing the merged
        // observable.
        return initialStateSource
            .flatMapObservable {(child, roomName) ->
                scheduler.observeProducer(roomName)
                    .toSingle(MovementStatus.Unknown(0, roomName, Date(), Date()))
                    .flatMap { rxSingle { childStateMapper.mapState(child, it) }}
                    .toObservable()
            }
            .onErrorResumeNext(Observable.empty())
    }

    companion object {
    }
}
