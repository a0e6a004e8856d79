/*
 * Builds the stream of status-card states for one child by combining five flows: the child's
 * realtime status, the latest location with phone details, the active warning, a connect code
 * fetched only while the warning is UNINSTALLED, and whether low-battery notifications are ready.
 * Each combined tuple goes through buildState, where a recognised warning takes priority over the
 * ordinary status. observe sends analytics whenever the state's class differs from the last
 * tracked one. The child record is loaded lazily on first use, and the cached connect code and its
 * lookup time are kept in atomics across emissions. enableNotifications and fetch both run the
 * low-battery syncer's refresh.
 */
package unnamed

import android.content.SharedPreferences
import io.reactivex.Observable
import java.util.Optional
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.family.parent.Child
import org.nordatra.geostatuscard.R
import kotlinx.coroutines.Dispatchers
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType
import unnamed.StatusCardState.ChildOfflineChat
import unnamed.StatusCardState.ChildOfflineInstruction
import unnamed.StatusCardState.Default as DefaultStatus
import unnamed.StatusCardState.DeletedApp as DeletedAppStatus
import unnamed.StatusCardState.DisabledGeolocation
import unnamed.StatusCardState.DischargedDeviceDisabledNotifications as DischargedDisabledNotifications
import unnamed.StatusCardState.DischargedDeviceEnabledNotifications as DischargedEnabledNotifications
import unnamed.StatusCardState.InUnknownPlace
import unnamed.StatusCardState.InaccurateGeolocation

class StatusCardInteractorImpl(
  private val childId: String,
  childrenInteractor: ChildrenInteractor,
  childStateProvider: ChildStateProvider,
  warningsInteractor: WarningsInteractor,
  childLocationsProvider: ChildLocationsProvider,
  childConnectInteractor: ConnectChildInteractor,
  private val resourcesProvider: ResourcesProvider,
  private val config: AppConfig,
  private val lowBatteryNotificationsInteractor: Syncer,
  private val statusCardAnalytics: StatusCardAnalytics,
  private val preferences: SharedPreferences
) : StatusCardInteractor, SuspendableProvider {

   /**
    * Loaded on the first read of child, which only the warning branches that need the child's
    * gender or display name perform; if getChild returns null, that first read throws instead of
    * yielding a state.
    */
   private val childLazy: Lazy<Child> = lazy {
    childrenInteractor.getChild(childId)!!
  }

   private val child: Child
    get() {
      return childLazy.value
    }

   /**
    * Repeated identical statuses are dropped, and the upstream status work runs on
    * Dispatchers.Default.
    */
   private val childStatus = childStateProvider.observeStatusInRealtime(childId)
      .distinctUntilChanged()
      .flowOn(Dispatchers.Default)

  /**
   * Последняя геолокация ребёнка вместе со сведениями о телефоне.
   * По таймауту поток подписывается заново, остальные ошибки потока только логируются.
   */

   private val locationWithPhoneInfo = childLocationsProvider.observeLocation(childId)
      .flatMap { event ->
        when (event) {
          is ChildLocationModel.Geo -> Observable.just(event)

          // Real-time toggles are dropped before the timeout, so only Geo events restart the 15 s
          // timer. If 15 s pass without one, the location stream is subscribed to again and the
          // flow keeps waiting for the next location.
          ChildLocationModel.RealTimeOff -> Observable.empty()
          ChildLocationModel.RealTimeOn -> Observable.empty()
        }
      }
      .timeout(15000L, TimeUnit.MILLISECONDS).retry { it is TimeoutException }.map {
        // Wi-Fi counts as connected exactly when the event carries a wifi object, whose name is
        // passed on. Identical consecutive results are dropped below, and any error other than a
        // timeout is logged and ends this flow, after which combine keeps using the last location
        // it received.
        LocationWithMetadata(
          mapLocation = GeoPoint(it.lastLatitude, it.lastLongitude),
          phoneInfo = PhoneInfo(
            battery = it.battery,
            ringMode = it.ringMode,
            isWifiConnected = it.wifi != null,
            wifiName = it.wifi?.name
          )
        )
      }
      .asFlow()
      .distinctUntilChanged()
      .catch { Logger.tag("StatusCardInteractorImpl").e(it) }

  /**
   * Активное предупреждение по ребёнку.
   */

   private val warningFlow = warningsInteractor.observeWarning(childId).asFlow().distinctUntilChanged()


   /**
    * Connect code from the last lookup; cleared whenever the active warning is not UNINSTALLED, so
    * a later uninstall warning always starts a fresh request.
    */
   private val lastAddress = AtomicReference<String?>(null)


   /**
    * Time of the last call to startReconnectingPhone that returned without throwing, even if it
    * returned null; starting at 0 makes the first gap huge.
    */
   private var lastLookupMillis = AtomicLong(0L)

  /**
   * Код коннекта ребёнка для случая удалённого приложения.
   * Если с последнего успешного запроса прошло более 10 минут, то делаем запрос (до 3 попыток).
   */

   private val lastAddressFlow: Flow<String?> = warningFlow.map { optionalWarning ->
    val warning = optionalWarning.orElse(null)
    // The identity comparison works because WarningType values are enum constants; an absent
    // warning has a null type and also lands here, yielding null.
    if (warning?.type !== WarningType.UNINSTALLED) {
      lastAddress.set(null)
      return@map null
    }
    val currentAddress = lastAddress.get()
    val currentTime = System.currentTimeMillis()
    // The gap is a difference of whole-minute values, so it can understate elapsed time by up to a
    // minute: a lookup at 100.9 min and a check at 110.95 min give 110 − 100 = 10, and the cached
    // code is still reused.
    val lastLookupGap = TimeUnit.MILLISECONDS.toMinutes(currentTime) -
      TimeUnit.MILLISECONDS.toMinutes(lastLookupMillis.get())
    // A null cache always goes to the network, even within 10 minutes of the last lookup.
    if (currentAddress != null && lastLookupGap <= 10) {
      return@map currentAddress
    }
    var nextAddress: String? = null
    var retryCount = 0
    val maxRetries = 3
    // At most three attempts, stopping at the first non-null code. The 2 s pause comes only
    // between attempts, so three failures add about 4 s of waiting. Meanwhile this map does not
    // take the next warning value.
    while (retryCount < maxRetries && nextAddress == null) {
      try {
        nextAddress = childConnectInteractor.startReconnectingPhone(childId)
        lastLookupMillis.set(System.currentTimeMillis())
      } catch (e: Exception) {
        // ошибка запроса: пробуем ещё раз
      }
      retryCount += 1
      if (retryCount < maxRetries) {
        delay(2000)
      }
    }
    // A failed run stores and emits null, so the next warning event retries at once instead of
    // waiting out the 10 minutes.
    lastAddress.set(nextAddress)
    nextAddress
  }.distinctUntilChanged()

  /**
   * Включены ли уведомления о низком заряде; при каждом событии обновления считаются включёнными.
   */

   private val areNotificationsEnabled = run {
    // The request reads isReady() and treats a failed Result as false.
    val cachedWithFreshnessCheck = createCachedAndRestartableRequestFlow(true) {
      lowBatteryNotificationsInteractor.isReady().getOrDefault(false)
    }
    val updateEvents = lowBatteryNotificationsInteractor.updates()
    // Every update event is taken to mean notifications are on. The merged values go through
    // distinctUntilChanged, so true followed by true emits once.
    val refreshFlow = updateEvents.map { true }
    merge(cachedWithFreshnessCheck, refreshFlow)
      .distinctUntilChanged()
  }

   /**
    * Maps the active warning to its card state, or returns null when there is no warning or its
    * type is not listed. warning.get() cannot fail in any branch, because a non-null type means
    * the Optional holds a value.
    */
   private fun buildWarningState(
    warning: Optional<Warning>,
    childStatusModel: ChildStatusModel,
    phoneInfo: PhoneInfo,
    code: String?,
    areLowBatteryNotificationsEnabled: Boolean
  ): StatusCardState? {
    val screenWarning = warning.orElse(null)
    return when (screenWarning?.type) {
      WarningType.GEO_OFF,
      WarningType.WAITING -> DisabledGeolocation(
        titleText = resourcesProvider.getString(
          when {
            child.isGirl -> R.string.geostatus_card_warning_turn_off_geo_title_female
            else -> R.string.geostatus_card_warning_turn_off_geo_title_male
          },
          child.getChildDisplayName(resourcesProvider)),
        subtitleText = childStatusModel.lastAction,
        warning = warning.get(),
      )

      WarningType.GEO_INACCURATE,
      WarningType.INACCURATE_LOCATION -> InaccurateGeolocation(
        phoneInfo = phoneInfo,
        titleText = resourcesProvider.getString(R.string.geostatus_card_warning_geo_inaccurate_title),
        subtitleText = childStatusModel.lastAction,
        warning = warning.get(),
      )

      WarningType.INTERNET -> ChildOfflineInstruction(
        titleText = resourcesProvider.getString(
          when {
            child.isGirl -> R.string.geostatus_card_warning_bad_internet_title_female
            else -> R.string.geostatus_card_warning_bad_internet_title_male
          },
          child.getChildDisplayName(resourcesProvider)),
        subtitleText = childStatusModel.lastAction,
        warning = warning.get(),
      )

      // These types reuse the INTERNET titles but produce ChildOfflineChat instead of
      // ChildOfflineInstruction.
      WarningType.OLD_PHONE_COORD,
      WarningType.OLD_WATCH_COORD -> ChildOfflineChat(
        titleText = resourcesProvider.getString(
          when {
            child.isGirl -> R.string.geostatus_card_warning_bad_internet_title_female
            else -> R.string.geostatus_card_warning_bad_internet_title_male
          },
          child.getChildDisplayName(resourcesProvider)),
        subtitleText = childStatusModel.lastAction,
        warning = warning.get(),
      )

      // The title gets both the display name and the app name. connectCode comes from
      // lastAddressFlow and is null when every lookup failed.
      WarningType.UNINSTALLED  -> {
        DeletedAppStatus(
        titleText = resourcesProvider.getString(
          when {
            child.isGirl -> R.string.geostatus_card_warning_uninstall_title_female
            else -> R.string.geostatus_card_warning_uninstall_title_male
          },
          child.getChildDisplayName(resourcesProvider),
          config.getAppName()),
        subtitleText = childStatusModel.lastAction,
        connectCode = code,
        warning = warning.get(),
      )
      }

      // Both battery warnings share one title. Only the notifications flag picks between the two
      // state classes, so a change in readiness alone switches the card.
      WarningType.DISCHARGED_WATCH,
      WarningType.DISCHARGED_PHONE -> {
        val title = resourcesProvider.getString(R.string.geostatus_card_warning_low_battery_title)
        val subtitle = childStatusModel.lastAction
        if (areLowBatteryNotificationsEnabled) {
          DischargedEnabledNotifications(
            phoneInfo = phoneInfo,
            titleText = title,
            subtitleText = subtitle,
            warning = warning.get()
          )
        } else {
          DischargedDisabledNotifications(
            phoneInfo = phoneInfo,
            titleText = title,
            subtitleText = subtitle,
            warning = warning.get()
          )
        }
      }

      else -> null
    }
  }


   /**
    * Returns the warning state when there is one. Otherwise it builds the ordinary card: Default
    * when the status has a movement or sound type, and InUnknownPlace, which also carries the map
    * point, when both are null.
    */
   private fun buildState(
    childStatusModel: ChildStatusModel,
    locationWithMetadata: LocationWithMetadata,
    warning: Optional<Warning>,
    code: String?,
    areLowBatteryNotificationsEnabled: Boolean
  ): StatusCardState {
    val warningState = buildWarningState(
      warning,
      childStatusModel,
      locationWithMetadata.phoneInfo,
      code,
      areLowBatteryNotificationsEnabled)
    if (warningState == null) {
      val movementType = childStatusModel.movingType
      val placeType = childStatusModel.soundType
      // The time the child has been in this status, from the status's start.
      val segmentInfo = childStatusModel.date?.let { TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - it.time) }
      return if (movementType != null || placeType != null) {
        // statusTimeSeconds is whole seconds since the status date, truncated, or 0 without a
        // date; a date 90,700 ms ago gives 90.
        val analyticsData = AnalyticsData(
          statusTimeSeconds = segmentInfo ?: 0,
          movementType = movementType,
          placeType = placeType
        )
        DefaultStatus(
          phoneInfo = locationWithMetadata.phoneInfo,
          titleText = childStatusModel.status,
          subtitleText = childStatusModel.lastAction,
          analyticsData = analyticsData
        )
      } else {
        // Both types are null on this branch, so the analytics record carries only the elapsed
        // time.
        val analyticsData = AnalyticsData(
          statusTimeSeconds = segmentInfo ?: 0,
          movementType = movementType,
          placeType = placeType
        )
        InUnknownPlace(
          phoneInfo = locationWithMetadata.phoneInfo,
          titleText = childStatusModel.status,
          subtitleText = childStatusModel.lastAction,
          mapLocation = locationWithMetadata.mapLocation,
          placeType = childStatusModel.soundType,
          analyticsData = analyticsData
        )
      }
    } else {
      return warningState
    }
  }

   /**
    * Last state whose class was tracked. It lives on the instance, so all collectors of observe
    * share and update it.
    */
   private var currentState: StatusCardState? = null

  /**
   * Отправляет аналитику для нового состояния карточки.
   */

   private fun trackState(state: StatusCardState) {
    // Default and InUnknownPlace report location and phone data, and each warning state reports
    // its warning. The when has no else, so a StatusCardState subtype not listed here sends
    // nothing.
    when (state) {
      is DefaultStatus -> {
        statusCardAnalytics.trackLocation(state.phoneInfo, state.analyticsData)
      }

      is InUnknownPlace -> {
        statusCardAnalytics.trackLocation(state.phoneInfo, state.analyticsData)
      }

      is ChildOfflineChat -> {
        statusCardAnalytics.sendWarning(state.warning)
      }

      is ChildOfflineInstruction -> {
        statusCardAnalytics.sendWarning(state.warning)
      }

      is DeletedAppStatus -> {
        statusCardAnalytics.sendWarning(state.warning)
      }

      is DisabledGeolocation -> {
        statusCardAnalytics.sendWarning(state.warning)
      }

      is DischargedDisabledNotifications -> {
        statusCardAnalytics.sendWarning(state.warning)
      }

      is DischargedEnabledNotifications -> {
        statusCardAnalytics.sendWarning(state.warning)
      }

      is InaccurateGeolocation -> {
        statusCardAnalytics.sendWarning(state.warning)
      }
    }
  }

  /**
   * Поток состояний карточки; аналитика отправляется только при смене типа состояния.
   */

  override fun observe(): Flow<StatusCardState> = combine(
    childStatus,
    locationWithPhoneInfo,
    warningFlow,
    lastAddressFlow,
    areNotificationsEnabled
  ) { childStatus, locationWithPhoneInfo, warning, code, areLowBatteryNotificationsEnabled ->
    buildState(
      childStatusModel = childStatus,
      locationWithMetadata = locationWithPhoneInfo,
      warning = warning,
      code = code,
      areLowBatteryNotificationsEnabled = areLowBatteryNotificationsEnabled
    )
  }.onEach { state ->
    if (state::class.java != currentState?.let { it::class.java }) {
      // Only a change of class triggers tracking: Default followed by a Default with a new title
      // sends nothing, while Default followed by DisabledGeolocation sends the warning.
      trackState(state)
      // Replaced only on a class change, so it holds the first state of the current run of that
      // class.
      currentState = state
    }
  }

  /**
   * Passes the syncer's refresh result through unchanged. The card's notifications flag changes
   * only when the update events or the readiness request emit.
   */
  override suspend fun enableNotifications(): Result<Unit> {
    return lowBatteryNotificationsInteractor.refresh()
  }

  /** The card's "turn on notifications" button (StatusCardViewStateCreator) asks through SuspendableProvider. */
  override suspend fun fetch(): Result<Unit> = enableNotifications()

  /**
   * Pairs the map point with phone details, so a single location event supplies both
   * InUnknownPlace's map point and the states' phoneInfo.
   */
  private data class LocationWithMetadata(
    val mapLocation: GeoPoint,
    val phoneInfo: PhoneInfo
  )

  private companion object
}
