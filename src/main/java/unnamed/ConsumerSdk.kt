package unnamed

import android.content.Context
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.rx2.rxMaybe
import kotlinx.coroutines.rx2.rxSingle
import org.koin.core.context.GlobalContext
import org.nordatra.app.newarch.data.provider.GeoObserverProvider
import org.nordatra.app.newarch.data.repository.UserStateRepository
import org.nordatra.app.newarch.data.source.remote.adapter.UserStateAdapter
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.geo.consumer.api.GeoObserver
import org.nordatra.geo.consumer.domain.model.LocationsModel
import org.nordatra.urls.domain.UrlsProvider

/**
 * The geo consumer SDK's component that ConsumerRegistry hands out (the first commit's, DaggerAppComponent with its
 * interactors, stays out: see README), in the plainest working form of the calls the app makes on it. A producer is
 * a child's geo UUID (`/v2/user/geoRelations`): its locations are the built geo consumer's (`GeoObserver`, the
 * child's socket and the points kept on the device), its movement state is the child's states (`/user/getStates`)
 * beside its last point, and the activated consumer has one room that holds all its producers.
 */
internal class ConsumerSdk(context: Context) : Sdk {

    private val store = context.getSharedPreferences("geo_consumer_sdk", Context.MODE_PRIVATE)

    private val relations by lazy { koin<RelationRepository>() }
    private val relationApi by lazy { koin<RelationApi>() }
    private val observers by lazy { koin<GeoObserverProvider>() }
    private val userStates by lazy {
        UserStateRepository(
            koin<FmkApiAdapterFactory>().createAdapter(UserStateAdapter::class.java, { koin<UrlsProvider>().getApiUrl() }, Serializer.Gson)
        )
    }

    /** The last state found for each producer. */
    private val states = ConcurrentHashMap<String, MovementStatus>()

    private fun consumerId(): String? = store.getString(KEY_CONSUMER, null)

    private fun observer(producerId: String): Maybe<GeoObserver> = rxMaybe {
        relations.getChildId(UUID.fromString(producerId), false)?.let { observers.getGeoObserverForChild(it) }
    }

    override val activationInteractor: Sdk.Activation = object : Sdk.Activation {
        override fun activate(consumerId: String): Single<String> = Single.fromCallable {
            store.edit().putString(KEY_CONSUMER, consumerId).commit()
            consumerId
        }

        override fun getActivationState(consumerId: String): ActivationState = when (consumerId()) {
            null -> ActivationState.DEACTIVATED
            consumerId -> ActivationState.ACTIVATED
            else -> ActivationState.ACTIVATED_TO_ANOTHER_CONSUMER_ID
        }
    }

    private val locations = object : ProducerDataSource {
        override fun getProducer(producerId: String): Maybe<LocationModel> =
            observer(producerId).flatMap { it.getLastKnownLocation() }.filter { it.coordinates.isNotEmpty() }
                .map { it.toLocationModel(producerId) }

        override fun getProducerFlow(producerId: String): Observable<LocationModel> =
            observer(producerId).flatMapObservable { it.observeLocations() }.filter { it.coordinates.isNotEmpty() }
                .map { it.toLocationModel(producerId) }

        // The socket's next point, or the one kept on the device when none comes in time.
        override fun getLatestProducer(producerId: String): Maybe<LocationModel> =
            getProducerFlow(producerId).firstElement().timeout(LATEST_WAIT_SECONDS, TimeUnit.SECONDS, getProducer(producerId))

        override fun observeProducerData(producerIds: Set<String>): Single<Map<String, LocationModel>> =
            Observable.fromIterable(producerIds).flatMapMaybe { getLatestProducer(it) }
                .toList().map { list -> list.associateBy { it.producerId } }

        override fun observeProducerDataLatest(producerIds: Set<String>): Single<Map<String, LocationModel>> =
            Observable.fromIterable(producerIds).flatMapMaybe { getProducer(it) }
                .toList().map { list -> list.associateBy { it.producerId } }
    }

    private val rooms = object : RoomProducers {
        override fun observeRoomProducer(roomId: Long, producerId: String): Observable<Boolean> =
            observer(producerId).flatMapObservable { it.observeRealtime() }

        override fun isProducerActive(producerId: String): Single<Boolean> =
            observer(producerId).flatMapSingleElement { it.isRealtime() }.toSingle(false)

        override fun getRoomIds(): Single<Set<Long>> = Single.fromCallable { setOfNotNull(consumerId()?.let(::roomOf)) }

        override fun getProducerIds(roomId: Long): Single<Set<String>> = rxSingle {
            if (consumerId()?.let(::roomOf) != roomId) return@rxSingle emptySet()
            val response = relationApi.getRelations()
            if (response.status != 0) emptySet() else response.items.map { it.uuid }.toSet()
        }
    }

    private val producerStates = object : ProducerRepository {
        // Asked again after each state's re-request delay.
        override fun findProducer(roomId: Long, producerId: String): Observable<MovementStatus> =
            fetchState(producerId).doOnSubscribe { Logger.tag(TAG).d("Room $roomId: $producerId") }.toObservable().repeatWhen { done -> done.delay(RE_REQUEST_MS, TimeUnit.MILLISECONDS) }

        override fun getProducersByIds(producerIds: Set<String>): Single<Map<String, MovementStatus>> =
            Observable.fromIterable(producerIds).flatMapSingle { fetchState(it) }
                .toList().map { list -> list.associateBy { it.producerId } }

        override fun observeProducer(producerId: String): Maybe<MovementStatus> = Maybe.fromCallable { states[producerId] }

        override fun getProducersByRoomIds(roomIds: Set<Long>): Single<Map<String, MovementStatus>> =
            Observable.fromIterable(roomIds).flatMapSingle { rooms.getProducerIds(it) }
                .flatMapIterable { it }.toList()
                .flatMap { getProducersByIds(it.toSet()) }
    }

    /**
     * A producer's state from its child's states: in a safe zone, driving, standing at its last point, or unknown
     * while it has reported nothing.
     */
    private fun fetchState(producerId: String): Single<MovementStatus> = rxSingle {
        Logger.tag(TAG).d("State of $producerId")
        val childId = relations.getChildId(UUID.fromString(producerId), false)
            ?: throw IllegalStateException("No child for $producerId")
        val state = userStates.getUserState(childId).await()
        Logger.tag(TAG).d("States of $childId: $state")
        // The point kept on the device, else the socket's next one.
        val observer = observers.getGeoObserverForChild(childId)
        val last = observer.getLastKnownLocation()
            .switchIfEmpty(
                observer.observeLocations().filter { it.coordinates.isNotEmpty() }.firstElement()
                    .timeout(LATEST_WAIT_SECONDS, TimeUnit.SECONDS, Maybe.empty())
            )
            .awaitSingleOrNull()?.coordinates?.lastOrNull()
        val now = Date()
        when {
            state.safeZoneId > 0 ->
                MovementStatus.StayInSafeZone(RE_REQUEST_MS, producerId, now, state.date, state.isShowSpeed, state.safeZoneId)
            state.isShowSpeed -> MovementStatus.Moving(RE_REQUEST_MS, producerId, now, state.date, true, MovementType.DRIVE)
            last != null ->
                MovementStatus.Stay(RE_REQUEST_MS, producerId, now, last.date, false, GeoPoint(last.latitude, last.longitude))
            else -> MovementStatus.Unknown(RE_REQUEST_MS, producerId, now, state.date)
        }.also { states[producerId] = it }
    }

    override val stateInteractor: ProducerRepository = producerStates

    override fun roomProducers(): RoomProducers = rooms

    override fun getProducerDataSource(): ProducerDataSource = locations

    private fun LocationsModel.toLocationModel(producerId: String): LocationModel {
        val last = coordinates.last()
        return LocationModel(
            producerId, responseDate, last.accuracy.toInt(), 0f, last.speed, NO_BATTERY, 0, 0,
            last.millisecondsToNextCoord, 0, ActivityType.UNKNOWN, null,
            coordinates.map { LocationPoint(it.date, it.latitude, it.longitude, if (it.isRealtime) LocationSource.SOCKET else LocationSource.REST) }
        )
    }

    private companion object {
        const val TAG = "ConsumerSdk"
        const val KEY_CONSUMER = "consumer_id"
        const val LATEST_WAIT_SECONDS = 10L
        // The 60 s is a guess.
        const val RE_REQUEST_MS = 60_000L
        /** The battery level the app reads as unknown (the geo socket does not carry it). */
        const val NO_BATTERY = -1

        /** The activated consumer's one room. */
        fun roomOf(consumerId: String): Long = consumerId.hashCode().toLong() and 0xffffffffL
    }
}

private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()
