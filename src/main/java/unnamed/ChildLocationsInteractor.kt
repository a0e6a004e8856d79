/*
 * Supplies children's locations and their real-time tracking state by resolving child ids to
 * producer ids through childRoomProvider, reading or streaming producer locations from
 * locationRepository, and mapping each one with LocationMapper together with the child's ring mode
 * and iOS flag. Real-time tracking covers one child at a time and is shared through a single
 * PublishSubject. observeLocation subscribers start the tracking and are counted in refCount, and
 * stopRealtime tears it down only once that count reaches zero. The polling streams log their
 * errors and keep going instead of terminating.
 */
package unnamed

import android.annotation.SuppressLint

import java.util.concurrent.TimeUnit

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.rx2.rxMaybe
import kotlinx.coroutines.rx2.rxSingle
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor

class ChildLocationsInteractor(
  private val ringModeRepository: RingModeRepository,
  private val billingInteractor: BillingInteractor,
  private val childRoomProvider: ChildDataRepository,
  private val childrenInteractor: ChildrenInteractor,
) : ChildLocationsProvider {

  /**
   * Both repositories are resolved lazily, so the service lookups run on first use rather than at
   * construction.
   */
  private val locationRepository by lazy { ProducerDataSource.getService() }

  private val producerRepository by lazy { RoomProducers.get() }

  /**
   * Hot subject shared by every observeLocation subscriber; the realtime error handler never
   * forwards errors to it, so it stays open.
   */
  private val locationSubject = PublishSubject.create<ChildLocationModel>()

  private val locationMapper = LocationMapper()

  private var currentChildId: String? = null
  private var refCount: Int = 0
  private var realtimeDisposable: Disposable? = null

  /**
   * Unlike getProducerIdOrNull, this activates the provider first and does not restrict itself to
   * local data, so lookup failures reach the caller as Single errors.
   */
  private fun getProducerId(childId: String): Single<String> =
    rxSingle {
      childRoomProvider.activate()
      childRoomProvider.getProducerId(childId, false)
    }

  private fun getProducerIdOrNull(childId: String): Maybe<String> =
    rxMaybe {
      // With no local children it completes empty at once, without querying for a producer id.
      if (!childRoomProvider.hasLocalChildren()) return@rxMaybe null

      try {
        childRoomProvider.getProducerId(childId, onlyLocal = true)
      } catch (e: IllegalStateException) {
        null
      }
    }

  /**
   * Entries whose producer id has no matching child id are dropped, so the result can be shorter
   * than the map. For example, two locations where one producer is unknown yield a single Geo.
   */
  private fun mapLocations(locations: Map<String, LocationModel>, children: List<Child>, notSignedIn: Boolean): Single<List<ChildLocationModel.Geo>> =
    rxSingle {
      val childIdProducers = childRoomProvider.getChildIds(locations.keys, notSignedIn)

      val result = mutableListOf<ChildLocationModel.Geo>()
      locations.forEach { (producerId, location) ->
        val childId = childIdProducers[producerId]
        val geo: ChildLocationModel.Geo? = if (childId != null && location != null) {
          val ringMode = ringModeRepository.getRingMode(childId)
          // A child absent from the list is treated as not iOS.
          val isIOS = children.firstOrNull { it.childId == childId }?.isIOS() ?: false
          locationMapper.map(childId, location, ringMode, isIOS)
        } else null
        geo?.let { result.add(it) }
      }
      result
    }

  // Passes billing information on only when the app-bought flag changes
  private fun createBillingStream(): Observable<BillingInformation> {
    // The state is captured per call, so each new stream starts at null and always passes its
    // first item; flags true, true, false emit only true, then false.
    var lastBoughtState: Boolean? = null

    return billingInteractor.observeFilteredBillingInformation().flatMapMaybe {
      if (lastBoughtState != it.isAppBought) {
        lastBoughtState = it.isAppBought
        Maybe.just(it)
      } else {
        Maybe.empty()
      }
    }
  }

  private fun chooseLocationMode(isRealtime: Boolean, billingInfo: BillingInformation) =
    if (isRealtime && billingInfo.isAppBought) {
      ChildLocationModel.RealTimeOn
    } else ChildLocationModel.RealTimeOff

  /**
   * Ring modes are refreshed for all children before mapping, so mapLocations reads current
   * values; children without a producer id are skipped.
   */
  override fun fetchAll(): Single<List<ChildLocationModel.Geo>> {
    return rxSingle<Pair<List<Child>, Set<String>>> {
      childRoomProvider.activate()
      ringModeRepository.fetchAllRingModes()

      val children = childrenInteractor.getChildren()
      val childIds = children.mapNotNull { it.childId }.toSet()
      val namesMap = childRoomProvider.getProducerIds(childIds, false)
      val producerIds = namesMap.values.filterNotNull().toSet()

      Pair(children, producerIds)
    }.flatMap { (children, producerIds) ->
      locationRepository.observeProducerData(producerIds).map { data ->
        Pair(data, children)
      }
    }.flatMap { (data, children) ->
      mapLocations(data, children, false)
    }
  }

  @Synchronized
  override fun startRealtime(childId: String) {
    Logger.tag(TAG).d("Start")

    // Repeated calls for the child already tracked change nothing, although the caller in
    // observeLocation still increments refCount.
    if (currentChildId == childId) return
    currentChildId = childId

    // Switching child drops the previous subscription before a new one is built, so only one child
    // is tracked at a time. The count keeps covering the previous child's observers until they
    // dispose.
    realtimeDisposable?.dispose()

    val locationObservable = rxSingle<Pair<Long, String>> {
      try {
        ringModeRepository.fetchRingMode(childId)
      } catch (e: Exception) {
        Logger.tag(TAG).warn(e.localizedMessage)
      }

      // The value from getRoomId is the timestamp that is later passed to observeRoomProducer.
      var lastUpdateTimestamp: Long? = null
      var producerId: String? = null

      // Retries until both the timestamp and the producer id are known
      do {
        try {
          childRoomProvider.activate()
          lastUpdateTimestamp = childRoomProvider.getRoomId(childId)
          producerId = childRoomProvider.getProducerId(childId, false)
        } catch (e: Exception) {
          // Only a thrown exception waits five seconds; continue jumps to the loop condition,
          // which retries while either value is still null.
          delay(5_000)
          continue
        }
      } while (lastUpdateTimestamp == null || producerId == null)

      // The loop exits only once both values are non-null, so these assertions cannot fail here.
      Pair(lastUpdateTimestamp!!, producerId!!)
    }.flatMapObservable { (timestamp, producerId) ->
      val child = childrenInteractor.getChildById(childId)
      val locations = locationRepository.getProducerFlow(producerId)
        .filter {
          // Keeps only updates for this child's producer from the shared producer flow.
          it.producerId == producerId
        }
        .map { location ->
          val ringMode = ringModeRepository.getRingMode(childId)
          locationMapper.map(childId, location, ringMode, child?.isIOS() ?: false)
        }
      // Emits Geo updates interleaved with RealTimeOn/RealTimeOff. combineLatest emits nothing
      // until both the room-producer flag and the billing stream have produced a value, and
      // RealTimeOn requires both to be true.
      Observable.merge(
        locations,
        Observable.combineLatest(producerRepository.observeRoomProducer(timestamp, producerId), createBillingStream(), BiFunction { isRealtime: Boolean, billingInfo: BillingInformation ->
          chooseLocationMode(isRealtime, billingInfo)
        })
      )
    }

    realtimeDisposable = locationObservable
      .subscribeOn(Schedulers.io())
      .subscribe(
        { locationSubject.onNext(it) },
        {
          Logger.tag(TAG).e(it)
          // Only this stream ends; the subject stays open and the next startRealtime builds it again.
          currentChildId = null
        }
      )
  }

  /**
   * The cached ring mode is emitted first, then a fetched one every 15 seconds; failed fetches are
   * skipped without ending the flow, and the loop stops when the collector cancels.
   */
  override fun observeRingModePeriodically(childId: String) = flow {
    emit(ringModeRepository.getRingMode(childId))

    while (coroutineContext.isActive) {
      runCatching {
        ringModeRepository.fetchRingMode(childId)
      }.onSuccess { ringMode -> emit(ringMode) }

      delay(15_000)
    }
  }

  /**
   * Each subscriber first receives a local snapshot from startWith, made of the stored location
   * and the active flag, and then live items from the shared subject. The snapshot is empty when
   * the child has no local producer id.
   */
  override fun observeLocation(childId: String): Observable<ChildLocationModel> {
    return locationSubject
      .doOnSubscribe {
        synchronized(this@ChildLocationsInteractor) {
          startRealtime(childId)
          refCount++
        }
      }
      .doOnDispose {
        synchronized(this@ChildLocationsInteractor) {
          // Decrementing before stopRealtime means the last disposer sees zero and triggers the
          // teardown.
          refCount--
          stopRealtime()
        }
      }
      .startWith(
        getProducerIdOrNull(childId).flatMapObservable { producerId ->
          Observable.merge(
            locationRepository.getProducer(producerId)
              .map {
                val child = childrenInteractor.getChildById(childId)
                locationMapper.map(childId, it, ringModeRepository.getRingMode(childId), child?.isIOS() ?: false)
              }
              .toObservable(),
            producerRepository.isProducerActive(producerId)
              .map {
                // The snapshot reads the current billing information directly rather than using
                // the deduplicated billing stream.
                chooseLocationMode(it, billingInteractor.getBillingInformation())
              }.toObservable()
          )
        }
      )
      .doOnNext {
        Logger.tag(TAG).d("$it")
      }
  }

  /**
   * Blocks the calling thread until the lookup finishes and returns null when no location is
   * stored.
   */
  override fun getLastLocation(childId: String): ChildLocationModel.Geo? =
    get(childId)
      .subscribeOn(Schedulers.io())
      .blockingGet()

  @SuppressLint("TimberExceptionLogging")
  override fun observeAll(periodMillis: Long): Observable<List<ChildLocationModel.Geo>> {
    return rxSingle {
      childRoomProvider.activate()
    }.flatMapObservable {
      rxSingle<Set<String>> {
        val children = childrenInteractor.getChildren()
        val childIds = children.mapNotNull { it.childId }.toSet()
        val namesMap = childRoomProvider.getProducerIds(childIds, false)
        namesMap.values.filterNotNull().toSet()
      }.flatMap {
        locationRepository.observeProducerData(it)
      }.flatMap {
        mapLocations(it, childrenInteractor.getChildren(), false)
      }.toObservable()
        .doOnError { Logger.tag(TAG).warn(it.message.orEmpty()) }
        .onErrorResumeNext(Observable.empty())
        .repeatWhen {
          // The tick is independent of when each query completes, so repeats follow a fixed
          // periodMillis pace.
          Observable.timer(periodMillis, TimeUnit.MILLISECONDS).repeat()
        }
    }
      .startWith(
        rxSingle<Set<String>> {
          // Without local children the set is empty, which leads to a single emitted empty list.
          if (!childRoomProvider.hasLocalChildren()) return@rxSingle emptySet()

          val children = childrenInteractor.getChildren()
          val childIds = children.mapNotNull { it.childId }.toSet()
          val namesMap = childRoomProvider.getProducerIds(childIds, false)
          namesMap.values.filterNotNull().toSet()
        }.flatMapObservable { producerIds ->
          if (producerIds.isNotEmpty()) {
            locationRepository.observeProducerDataLatest(producerIds)
              .flatMap { mapLocations(it, childrenInteractor.getChildren(), true) }
              .toObservable()
          } else {
            Observable.just(emptyList())
          }
        }
      )
      .distinctUntilChanged()
  }

  /**
   * True when get emits a Geo; blocks the calling thread like getLastLocation.
   */
  override fun isLocationAvailable(childId: String) =
    get(childId)
      .isEmpty
      .map { !it }
      .subscribeOn(Schedulers.io())
      .blockingGet()

  /**
   * Uses only the locally stored producer id, so it completes empty when the child has no local
   * mapping or the producer has no stored location.
   */
  override fun get(childId: String): Maybe<ChildLocationModel.Geo> {
    return getProducerIdOrNull(childId)
      .flatMap {
        locationRepository.getProducer(it)
      }
      .map {
        val child = childrenInteractor.getChildById(childId)
        locationMapper.map(childId, it, ringModeRepository.getRingMode(childId), child?.isIOS() ?: false)
      }
  }

  @SuppressLint("TimberExceptionLogging")
  override fun observeLocationWithTimeout(childId: String, timeoutMillis: Long): Observable<ChildLocationModel.Geo> {
    return getProducerId(childId).flatMapObservable { producerId ->
      val child = childrenInteractor.getChildById(childId)
      // The one-element list exists only for the lookup by child id; a missing child gives an
      // empty list, and its iOS flag defaults to false.
      val children = child?.let { listOf(it) }.orEmpty()

      locationRepository.getLatestProducer(producerId)
        .map {
          locationMapper.map(childId, it, ringModeRepository.getRingMode(childId), children.firstOrNull { ch -> ch.childId == childId }?.isIOS() ?: false)
        }
        .toObservable()
        .doOnError {
          Logger.tag(TAG).warn(it.message.orEmpty())
        }
        .onErrorResumeNext(Observable.empty())
        .repeatWhen {
          Observable.timer(timeoutMillis, TimeUnit.MILLISECONDS).repeat()
        }
    }
      .distinctUntilChanged()
      .startWith(get(childId).toObservable())
  }

  /**
   * A single remote read with no retry; a failure to resolve the producer id errors the Maybe.
   */
  override fun getLocationOnce(childId: String): Maybe<ChildLocationModel.Geo> {
    return getProducerId(childId)
      .flatMapMaybe { producerId ->
        locationRepository.getLatestProducer(producerId)
      }.map {
        val child = childrenInteractor.getChildById(childId)
        val children = child?.let { listOf(it) }.orEmpty()

        locationMapper.map(childId, it, ringModeRepository.getRingMode(childId), children.firstOrNull { ch -> ch.childId == childId }?.isIOS() ?: false)
      }
  }

  @Synchronized
  fun stopRealtime() {
    Logger.tag(TAG).d("Stop")
    // While observers remain, the subscription and the tracked child are kept.
    if (refCount == 0) {
      currentChildId = null
      realtimeDisposable?.dispose()
      realtimeDisposable = null
    }
  }

  companion object {
    private const val TAG = "ChildLocationsInteractor"
  }
}
