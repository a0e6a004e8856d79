/*
 * Builds one large map-screen analytics payload per trackEvent call and sends it through
 * AnalyticsTracker.trackMap. The configurator methods keep state in mutable fields: setDeviceInfo
 * starts a fresh session and clears the map snapshot, setMapState supplies the snapshot that each
 * event reads, and the loader, banner and pinguinator setters feed single entries. Events are
 * dropped until a snapshot with a non-blank child id is set, so setMapState must follow
 * setDeviceInfo. Warnings, tile, magic block stage and the current user are read from their
 * providers at send time.
 */
package unnamed

import android.webkit.URLUtil
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.auth.User
import org.nordatra.warnings.parent.api.WarningsInteractor

class MapMainAnalyticsTracker(
    private val analytics: AnalyticsTracker,
    private val warningsInteractor: WarningsInteractor,
    private val mapTileProvider: MapTileSettings,
    private val magicBlockStageProvider: MagicBlockStageInteractorApi,
    private val userProvider: UserProvider,
    private val buildConfigProvider: BuildConfigProvider
) : MapMainAnalyticsProvider, MapMainAnalyticsStateConfigurator {

    /**
     * Latest snapshot from setMapState; it is null after construction and after each
     * setDeviceInfo, and trackEvent returns early while it is null.
     */
    private var analyticsState: MapMainAnalyticsState? = null

    private var loaderShown = false
    private var loaderShowStartTime = 0L
    private var bannerVisible = false
    private var deviceType = ""
    private var deviceVersion: String? = null
    private var pinguinatorEnabled = false
    private var newUiFeatureOn = false

    /**
     * True only on a build where isRuBuild() holds and the user's settings value under
     * SHOW_ALICE_ICON passes URLUtil.isValidUrl.
     */
    private fun User.hasAliceIcon(): Boolean {
        val url = settings[SHOW_ALICE_ICON]
        // isRuBuild for isAliceEnabled is a guess.
        return buildConfigProvider.isRuBuild() && URLUtil.isValidUrl(url)
    }

    override fun trackEvent(action: String, additionalData: Map<String, Any>?) {
        val state = analyticsState ?: return
        // Events without a child id are not tracked
        if (state.child.childId.isNullOrBlank()) return
        val now = System.currentTimeMillis()

        // A null state is allowed and runs through every branch below: activity_type becomes
        // still, state becomes unknown, place_info gets an empty name with id 0, and low_accuracy
        // is false.
        val locInfo: LocationState? = state.childStateModel

        // Missing values are encoded, not omitted: timedelta and battery fall back to -1, speed is
        // -1 unless isShowSpeed is true, and last_route is true only for more than two track
        // points. display_time is now minus the start while the loader shows, so a start of 1000
        // at now 3500 reports 2500, and it is 0 otherwise.
        val data = hashMapOf(
            "status" to mapOf(
                "activity_type" to when (locInfo) {
                    is LocationState.Moving -> {
                        // Only the three moving states report a movement kind from movementType;
                        // every other state reports still.
                        when (locInfo.movementType) {
                            MovementType.UNKNOWN -> "moving"
                            MovementType.WALK -> "walking"
                            MovementType.DRIVE -> "driving"
                        }
                    }
                    is LocationState.MovingToSafeZone -> when (locInfo.movementType) {
                        MovementType.UNKNOWN -> "moving"
                        MovementType.WALK -> "walking"
                        MovementType.DRIVE -> "driving"
                    }
                    is LocationState.MovingToSafeZoneByRoute -> when (locInfo.movementType) {
                        MovementType.UNKNOWN -> "moving"
                        MovementType.WALK -> "walking"
                        MovementType.DRIVE -> "driving"
                    }
                    else -> "still"
                },
                "state" to when {
                    // Order matters. Inactive wins over predicting, and predicting wins over zone.
                    // A predicting Moving state reports "move", and any other predicting state
                    // reports "predict".
                    // "Inactive" as a Was state, "predicting", "zone", the time delta and the speed are a guess.
                    locInfo?.isWas() == true -> "inactive"
                    locInfo is LocationState.MovingToSafeZone || locInfo is LocationState.MovingToSafeZoneByRoute -> {
                        if (locInfo is LocationState.Moving) "move" else "predict"
                    }
                    // Reached only when the state is neither a Was state nor one of the two
                    // safe-zone moving states.
                    locInfo?.isInSafeZone() == true -> "zone"
                    locInfo is LocationState.Stay -> "stopPlace"
                    else -> "unknown"
                },
                "place_info" to when (locInfo) {
                    is LocationState.Moving, is LocationState.MovingToSafeZone,
                    is LocationState.MovingToSafeZoneByRoute, is LocationState.Stay -> {
                        "" to 0
                    }
                    is LocationState.StayInSafeZone -> locInfo.safeZone.let { Pair(it.name, it.id) }
                    is LocationState.WasInSafeZone -> locInfo.safeZone.let { Pair(it.name, it.id) }
                    is LocationState.Was, is LocationState.Unknown -> {
                        "" to 0
                    }
                    // Only StayInSafeZone and WasInSafeZone carry a zone name and id; every other
                    // state, and a missing state, reports an empty name with id 0.
                    null -> {
                        "" to 0
                    }
                }.let { (name, id) ->
                    mapOf("name" to name, "id" to id)
                },
                "timedelta" to (locInfo?.getSecondsSinceDate() ?: -1),
                "low_accuracy" to (locInfo != null && !state.isRealTime),
                "battery" to (state.childLocationModelGeo?.battery ?: -1),
                "speed" to (
                    if (locInfo?.isShowSpeed == true) state.childLocationModelGeo?.speed?.toInt()
                    else -1
                    ),
                "sound" to if (state.childLocationModelGeo?.ringMode == RingMode.SOUND) "on" else "off",
                "pingo_on_map" to pinguinatorEnabled
            ),
            "loader" to mapOf(
                "load_success" to (state.isActual ?: false),
                "show" to loaderShown,
                "display_time" to if (loaderShown) now - loaderShowStartTime else 0L,
                "coord_timedelta" to state.ageSeconds
            ),
            "last_route" to (((state.trackSize?.toInt()) ?: 0) > 2),
            "child_info" to mapOf(
                "id" to state.child.childId,
                "uid" to state.child.deviceUid,
                "appVersion" to state.child.appVersion,
                "platform" to deviceType,
                "os_version" to deviceVersion
            ),
            "warnings" to mapOf(
                "list" to warningsInteractor.getRawWarnings(state.child.childId.orEmpty()),
                "status" to warningsInteractor.getCurrentWarning(state.child.childId.orEmpty()).orElse(null)
                    ?.type?.name
            ),
            "blue_stripe" to mapOf(
                "shown" to bannerVisible,
                "type" to (state.subscriptionBanner?.bannerCard ?: "")
            ),
            "sos" to SosHelper.build(state.child),
            "map_tile" to mapTileProvider.selectTile().name,
            "source" to when (state.childLocationModelGeo?.lastPoint?.source) {
                // The source of the last point becomes Socket or Rest, and an empty string when
                // there is no point.
                LocationSource.SOCKET -> "Socket"
                LocationSource.REST   -> "Rest"
                null                  -> ""
            },
            "battery_mode_shown" to if (newUiFeatureOn) {
                // True only when the new UI is on, a user is present and hasAliceIcon() is false;
                // a null user gives false.
                userProvider.get()?.let { !it.hasAliceIcon() } ?: false
            } else false,
            "magic_block" to magicBlockStageProvider.getStage(),
            "predict" to
                when (locInfo) {
                    is LocationState.MovingToSafeZone -> mapOf("layer" to 1)
                    is LocationState.MovingToSafeZoneByRoute -> mapOf(
                        "layer" to 2L,
                        "route_id" to locInfo.routeId,
                        "arrive_ts" to locInfo.onTime.time
                    )
                    else                                        -> ""
                }
        )
        // Merged last, so caller keys replace built entries of the same name, such as source. The
        // predict entry above is a map only for the two safe-zone moving states, with the route
        // state adding route_id and arrive_ts, and it is an empty string otherwise.
        additionalData?.also(data::putAll)
        analytics.trackMap(action, data, true)
    }

    override fun setLoaderState(isLoaderShown: Boolean?, showLoaderStartTime: Long?) {
        // A null argument leaves its field unchanged, so callers can update the flag and the start
        // time separately.
        isLoaderShown?.also { loaderShown = it }
        showLoaderStartTime?.also { loaderShowStartTime = it }
    }

    override fun setDeviceInfo(
        deviceType: String,
        deviceVersion: String?,
        isPinguinatorEnabled: Boolean,
        isNewUiFeatureOn: Boolean
    ) {
        // Starts a new session: the snapshot and the loader and banner fields are cleared, so
        // trackEvent stays silent until setMapState is called again.
        analyticsState = null
        loaderShown = false
        loaderShowStartTime = 0L
        bannerVisible = false
        this.deviceType = deviceType
        this.deviceVersion = deviceVersion
        pinguinatorEnabled = isPinguinatorEnabled
        newUiFeatureOn = isNewUiFeatureOn
    }

    override fun setMapState(mapMainAnalyticsState: MapMainAnalyticsState) {
        // Replaces the snapshot; each trackEvent reads whichever one was set last.
        analyticsState = mapMainAnalyticsState
    }

    override fun setPinguinatorEnabled(isPinguinatorEnabled: Boolean) {
        pinguinatorEnabled = isPinguinatorEnabled
    }

    override fun setSubscriptionBannerVisible(isSubscriptionBannerVisible: Boolean) {
        bannerVisible = isSubscriptionBannerVisible
    }

    companion object {
        private const val SHOW_ALICE_ICON = "show_alice_icon"
    }
}
