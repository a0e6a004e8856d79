package unnamed

import android.annotation.SuppressLint

import java.util.concurrent.TimeUnit

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.family.parent.Child

class ChildLocationsInteractor(
  private val ringModeRepository: RingModeRepository,
  private val billingInteractor: SubscriptionManager,
  private val childRoomProvider: ChildDataRepository,
  private val childrenInteractor: ChildrenInteractor,
) : ChildLocationsProvider {

  private val locationRepository by lazy { ProducerDataSource.getInstance() }

  private val producerRepository by lazy { RoomProducers.PROVIDER.getInstance() }

  private val locationSubject = yx9.j1<ChildLocation>()

  private val locationMapper = LocationMapper()

  private var currentChildId: String? = null
  private var refCount: Int = 0
  private var realtimeDisposable: j43? = null

  private fun getProducerId(childId: String): qjb<String> =
    singleFromSuspend {
      // Children are synced first so the id lookup sees current data.
      childRoomProvider.syncChildren()
      childRoomProvider.getChildName(childId, false)
    }

  private fun getProducerIdOrNull(childId: String): sb7<String> =
    maybeFromSuspend {
      // Without local children no lookup is tried and the result is empty; an
      // IllegalStateException from the lookup is also treated as no producer.
      if (!childRoomProvider.hasLocalChildren()) return@maybeFromSuspend null

      try {
        childRoomProvider.getChildName(childId, notSignedIn = true)
      } catch (e: IllegalStateException) {
        null
      }
    }

  private fun mapLocations(locations: Map<String, LocationModel>, children: List<Child>, notSignedIn: Boolean): qjb<List<ChildLocation.Geo>> =
    singleFromSuspend {
      val childIdProducers = childRoomProvider.getProducerNames(locations.keys, notSignedIn)

      val result = mutableListOf<ChildLocation.Geo>()
      // Entries whose producer id maps to no child id are dropped, so the result can be shorter
      // than the input map.
      locations.forEach { (producerId, location) ->
        val childId = childIdProducers[producerId]
        val geo: ChildLocation.Geo? = if (childId != null && location != null) {
          val ringMode = ringModeRepository.getRingMode(childId)
          // A child missing from the list, or one without a match, counts as non-iOS.
          val isIOS = children.firstOrNull { it.childId == childId }?.isIOS() ?: false
          locationMapper.map(childId, location, ringMode, isIOS)
        } else null
        geo?.let { result.add(it) }
      }
      result
    }

  // Passes billing information on only when the app-bought flag changes
  private fun createBillingStream(): ed8<BillingInformation> {
    // Each call gets its own state, and it starts as null, so the first billing value always
    // differs and is passed on.
    var lastBoughtState: Boolean? = null

    return billingInteractor.observeFilteredBillingInformation().W {
      if (lastBoughtState != it.isAppBought) {
        lastBoughtState = it.isAppBought
        sb7.r(it)
      } else {
        sb7.l()
      }
    }
  }

  private fun chooseLocationMode(isRealtime: Boolean, billingInfo: BillingInformation) =
    if (isRealtime && billingInfo.isAppBought) {
      ChildLocation.RealTimeOn
    } else ChildLocation.RealTimeOff

  override fun fetchAll(): qjb<List<ChildLocation.Geo>> {
    return singleFromSuspend {
      childRoomProvider.syncChildren()
      ringModeRepository.fetchAllRingModes()

      val children = childrenInteractor.getChildren()
      val childIds = children.mapNotNull { it.childId }.toSet()
      val namesMap = childRoomProvider.getChildNames(childIds, false)
      val producerIds = namesMap.values.filterNotNull().toSet()

      Pair(children, producerIds)
    }.r { (children, producerIds) ->
      locationRepository.observeProducerData(producerIds).y { data ->
        Pair(data, children)
      }
    }.r { (data, children) ->
      mapLocations(data, children, false)
    }
  }

  @Synchronized
  override fun startRealtime(childId: String) {
    Logger.i(TAG).a("Start")

    // Asking again for the child already being tracked returns here, so the subscription and
    // refCount are left untouched.
    if (currentChildId == childId) return
    currentChildId = childId

    // Switching child resets the counter and drops the previous subscription before a new one is
    // built, so only one child is tracked at a time.
    refCount = 0
    realtimeDisposable?.dispose()

    val locationObservable = singleFromSuspend {
      // A failed ring mode fetch is only logged so that realtime tracking still starts.
      try {
        ringModeRepository.fetchRingMode(childId)
      } catch (e: Exception) {
        Logger.i(TAG).o(e.localizedMessage)
      }

      var lastUpdateTimestamp: Long? = null
      var producerId: String? = null

      // Retries until both the timestamp and the producer id are known
      do {
        try {
          childRoomProvider.syncChildren()
          lastUpdateTimestamp = childRoomProvider.getChildTimestamp(childId)
          producerId = childRoomProvider.getChildName(childId, false)
        } catch (e: Exception) {
          // Inside do-while, continue jumps to the while check, which still sees a missing value,
          // so another attempt follows after the 5 second pause.
          delay(5_000)
          continue
        }
      } while (lastUpdateTimestamp == null || producerId == null)

      Pair(lastUpdateTimestamp, producerId)
    }.u { (timestamp, producerId) ->
      val child = childrenInteractor.getChild(childId)
      val locations = locationRepository.observeLocationUpdates(producerId)
        .N {
          it.getProducerId() == producerId
        }
        .j0 { location ->
          val ringMode = ringModeRepository.getRingMode(childId)
          locationMapper.map(childId, location, ringMode, child?.isIOS() ?: false)
        }
      ed8.k0(
        locations,
        ed8.f(producerRepository.observeRealtime(timestamp, producerId), createBillingStream()) { isRealtime, billingInfo ->
          chooseLocationMode(isRealtime, billingInfo)
        }
      )
    }

    realtimeDisposable = locationObservable
      .L0(pya.c())
      .H0(
        { locationSubject.e(it) },
        {
          Logger.i(TAG).e(it)
          locationSubject.onError(it)
        }
      )
  }

  override fun observeRingModePeriodically(childId: String) = flow {
    // The stored ring mode goes out first, before any network fetch.
    emit(ringModeRepository.getRingMode(childId))

    // Polls every 15 seconds until the collector is cancelled; runCatching swallows fetch failures
    // so one error does not end the loop.
    while (coroutineContext.isActive) {
      runCatching {
        val ringMode = ringModeRepository.fetchRingMode(childId)
        emit(ringMode)
      }

      delay(15_000)
    }
  }

  override fun observeLocation(childId: String): ed8<ChildLocation> {
    return locationSubject
      .H {
        startRealtime(childId)
        // Counted after startRealtime because a child switch there resets the count to zero.
        refCount++
      }
      .z {
        // The decrement comes first so stopRealtime sees the remaining count and tears down only
        // when it reaches zero.
        refCount--
        stopRealtime()
      }
      .D0(
        getProducerIdOrNull(childId).n { producerId ->
          ed8.k0(
            locationRepository.getCachedLocation(producerId)
              .s {
                val child = childrenInteractor.getChild(childId)
                locationMapper.map(childId, it, ringModeRepository.getRingMode(childId), child?.isIOS() ?: false)
              }
              .C(),
            producerRepository.isRealtime(producerId)
              .y {
                chooseLocationMode(it, billingInteractor.getBillingInformation())
              }.M()
          )
        }
      )
      .G {
        Logger.i(TAG).a("$it")
      }
  }

  override fun getLastLocation(childId: String): ChildLocation.Geo? =
    get(childId)
      .x(pya.c())
      .c()

  @SuppressLint("TimberExceptionLogging")
  override fun observeAll(periodMillis: Long): ed8<List<ChildLocation.Geo>> {
    return singleFromSuspend {
      childRoomProvider.syncChildren()
    }.u {
      singleFromSuspend {
        val children = childrenInteractor.getChildren()
        val childIds = children.mapNotNull { it.childId }.toSet()
        val namesMap = childRoomProvider.getChildNames(childIds, false)
        namesMap.values.filterNotNull().toSet()
      }.r {
        locationRepository.observeProducerData(it)
      }.r {
        mapLocations(it, childrenInteractor.getChildren(), false)
      }.M()
        .E { Logger.i(TAG).o(it.message) }
        .r0(ed8.K())
        .v0 {
          ed8.Z0(periodMillis, TimeUnit.MILLISECONDS).t0()
        }
    }
      .D0(
        singleFromSuspend<Set<String>> {
          // With no local children the set is empty, which makes the branch below emit an empty
          // list without loading anything.
          if (!childRoomProvider.hasLocalChildren()) return@singleFromSuspend emptySet()

          val children = childrenInteractor.getChildren()
          val childIds = children.mapNotNull { it.childId }.toSet()
          val namesMap = childRoomProvider.getChildNames(childIds, false)
          namesMap.values.filterNotNull().toSet()
        }.u { producerIds ->
          if (producerIds.isNotEmpty()) {
            // Locally stored data is mapped with notSignedIn set to true, unlike the synced path
            // above.
            locationRepository.loadProducerData(producerIds)
              .r { mapLocations(it, childrenInteractor.getChildren(), true) }
              .M()
          } else {
            ed8.i0(emptyList())
          }
        }
      )
      .w()
  }

  override fun isLocationAvailable(childId: String) =
    get(childId)
      .q()
      .y { !it }
      .J(pya.c())
      .e()

  override fun get(childId: String): sb7<ChildLocation.Geo> {
    return getProducerIdOrNull(childId)
      .m {
        locationRepository.getCachedLocation(it)
      }
      .s {
        val child = childrenInteractor.getChild(childId)
        locationMapper.map(childId, it, ringModeRepository.getRingMode(childId), child?.isIOS() ?: false)
      }
  }

  @SuppressLint("TimberExceptionLogging")
  override fun observeLocationWithTimeout(childId: String, timeoutMillis: Long): ed8<ChildLocation.Geo> {
    return getProducerId(childId).u { producerId ->
      val child = childrenInteractor.getChild(childId)
      // Holds at most the one requested child, or nothing when getChild returns null.
      val children = child?.let { listOf(it) }.orEmpty()

      locationRepository.fetchLocation(producerId)
        .s {
          locationMapper.map(childId, it, ringModeRepository.getRingMode(childId), children.firstOrNull { ch -> ch.childId == childId }?.isIOS() ?: false)
        }
        .C()
        .E {
          Logger.i(TAG).o(it.message)
        }
        .r0(ed8.K())
        .v0 {
          ed8.Z0(timeoutMillis, TimeUnit.MILLISECONDS).t0()
        }
    }
      .w()
      .D0(get(childId).C())
  }

  override fun getLocationOnce(childId: String): sb7<ChildLocation.Geo> {
    return getProducerId(childId)
      .t { producerId ->
        locationRepository.fetchLocation(producerId)
      }.s {
        val child = childrenInteractor.getChild(childId)
        val children = child?.let { listOf(it) }.orEmpty()

        locationMapper.map(childId, it, ringModeRepository.getRingMode(childId), children.firstOrNull { ch -> ch.childId == childId }?.isIOS() ?: false)
      }
  }

  @Synchronized
  fun stopRealtime() {
    Logger.i(TAG).a("Stop")
    // Other observers still hold the stream while the count is above zero, so it is left running.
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
