/*
 * Turns user actions on the pin menu, child dashboard and protection-level screens into named
 * analytics events. Each public method picks an event name, builds a parameter map, and hands both
 * to a private extension on AnalyticsTracker that turns two boolean flags into a list of
 * AnalyticsSystem targets. The pin menu and dashboard maps are rebuilt on every call from the
 * current child in ChildRepository2, the protection level state from ChildActions and, for the pin
 * menu, the current app from ChildAppUsageSource. The class keeps no state between calls.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem

class ProtectionLevelAnalytics(
    private val tracker: AnalyticsTracker,
    private val childrenUtils: ChildRepository2,
    private val protectionLevelInteractor: ChildActions,
    private val dataProvider: ChildAppUsageSource
) {

    /**
     * Goes into the pin menu parameters as one object under "child"; the SerializedName keys apply
     * wherever it is serialized with Gson, and toString fixes its text form.
     */
    private data class ChildIdentity(
        @SerializedName("deviceType")
        private val deviceType: String,
        @SerializedName("id")
        private val childId: Int
    ) {
        override fun toString(): String = "ProtectionLevelAnalyticsChild(deviceType=$deviceType, id=$childId)"
    }

    /**
     * Falls back to an empty device type, and to id 0 when the child id is null or not an integer,
     * e.g. "12" gives 12 but "12a" gives 0.
     */
    private fun buildChildIdentity(): ChildIdentity {
        val child = childrenUtils.getChild()
        return ChildIdentity(
            deviceType = child.deviceType.orEmpty(),
            childId = child.childId.orEmpty().toIntOrNull() ?: 0
        )
    }

    /**
     * hasExactAddress is sent as a string, so a null becomes "unknown" instead of being dropped.
     */
    private fun buildPinMenuParams(hasExactAddress: Boolean?): Map<String, Any> = buildMap {
        put("child", buildChildIdentity())
        put(
            "has_exact_address",
            when (hasExactAddress) {
                true -> "true"
                false -> "false"
                null -> "unknown"
            }
        )
        // has_active_app is always present, while app is added only when there is a current app
        // with a non-null appId.
        val info = dataProvider.getCurrentApp()
        put("has_active_app", info != null)
        info?.appId?.let { put("app", it) }
        // The protection level is looked up by the child's name, and a missing state or percent is
        // reported as 0.
        put(
            key = "protection_level",
            value = protectionLevelInteractor.getChildLocation(childrenUtils.getName()).value?.percent ?: 0
        )
    }

    /**
     * Unlike buildPinMenuParams, the child id goes in as the raw string, empty when null, and is
     * not parsed to an int.
     */
    private fun buildChildDashboardParams(): Map<String, Any> = buildMap {
        val child = childrenUtils.getChild()
        put("selected_child_device", child.deviceType.orEmpty())
        put("child_id", child.childId.orEmpty())

        // The state is read once, so the percent and both function lists come from the same
        // snapshot.
        val protectionLevelState =
            protectionLevelInteractor.getChildLocation(childrenUtils.getName()).value
        put("protection_level", protectionLevelState?.percent ?: 0)
        // joinToString uses its default ", " separator, e.g. PLACES and CHAT give "safe_zones,
        // chat"; with no state both lists are empty strings.
        put(
            key = "used_functions",
            value = protectionLevelState?.enabledFunctions.orEmpty().joinToString { it.functionNameOf() }
        )
        put(
            key = "unused_functions",
            value = protectionLevelState?.disabledFunctions.orEmpty().joinToString { it.functionNameOf() }
        )
    }

    /**
     * The when has no else branch, so a new ProtectionFunction constant will not compile until it
     * gets a name here; several names differ from the constant, e.g. PLACES maps to safe_zones.
     */
    private fun ProtectionFunction.functionNameOf(): String = when (this) {
        ProtectionFunction.CHILD_PROFILE -> "child_profile"
        ProtectionFunction.SOUND_AROUND -> "sound_around"
        ProtectionFunction.PLACES -> "safe_zones"
        ProtectionFunction.EMERGENCY_CONTACTS -> "emergency_contacts"
        ProtectionFunction.PRECISE_LOCATION -> "exact_location"
        ProtectionFunction.TIME_IN_APPS -> "app_stat"
        ProtectionFunction.BLOCK_APPS -> "app_block"
        ProtectionFunction.WHITELIST -> "whitelist"
        ProtectionFunction.CHAT -> "chat"
        ProtectionFunction.BLOCK_SITES -> "adult_websites_block"
        ProtectionFunction.ROUTES -> "routes"
    }

    /** [event] from the protection level's screens, with where it came from. */
    fun track(event: String, source: ProtectionLevelSource) {
        // Flyer and appsflyer as the app's analytics and AppsFlyer are a guess.
        tracker.trackEvent(name = event, params = mapOf("source" to source.value), flyer = true, appsflyer = true)
    }

    /**
     * All pin menu events share buildPinMenuParams, so each call reads the child, the current app
     * and the protection level afresh.
     */
    fun trackPinMenuAppUse(hasExactAddress: Boolean?) {
        tracker.trackEvent(
            name = "pin_menu_screen_app_use",
            params = buildPinMenuParams(hasExactAddress),
            flyer = true,
            appsflyer = true
        )
    }

    fun trackPinMenuChildSettingsClick(hasExactAddress: Boolean?) {
        tracker.trackEvent(
            name = "pin_menu_screen_child_settings_click",
            params = buildPinMenuParams(hasExactAddress),
            flyer = true,
            appsflyer = true
        )
    }

    fun trackPinMenuClose(hasExactAddress: Boolean?) {
        tracker.trackEvent(
            name = "pin_menu_screen_close",
            params = buildPinMenuParams(hasExactAddress),
            flyer = true,
            appsflyer = true
        )
    }

    fun trackPinMenuChildDashboardClick(hasExactAddress: Boolean?) {
        tracker.trackEvent(
            name = "pin_menu_screen_child_dashboard_click",
            params = buildPinMenuParams(hasExactAddress),
            flyer = true,
            appsflyer = true
        )

        // A second, separate event is sent for the same click, with ar set to pin_menu as its only
        // parameter.
        tracker.trackEvent(
            name = "open_function_child_dashboard",
            params = mapOf("ar" to "pin_menu"),
            flyer = true,
            appsflyer = true
        )
    }

    fun trackPinMenuGeoShareClick(hasExactAddress: Boolean?) {
        tracker.trackEvent(
            name = "pin_menu_screen_geo_share_click",
            params = buildPinMenuParams(hasExactAddress),
            flyer = true,
            appsflyer = true
        )
    }

    fun trackPinMenuShow(hasExactAddress: Boolean?) {
        tracker.trackEvent(
            name = "pin_menu_screen_show",
            params = buildPinMenuParams(hasExactAddress),
            flyer = true,
            appsflyer = true
        )
    }

    fun trackPinMenuCreateRouteClick(hasExactAddress: Boolean?) {
        tracker.trackEvent(
            name = "pin_menu_screen_create_route_click",
            params = buildPinMenuParams(hasExactAddress),
            flyer = true,
            appsflyer = true
        )
    }

    /**
     * Child id and device type come from the caller rather than the repository, and
     * isFromProtectionLevel is sent under the key is_from_child_dashboard.
     */
    fun trackProtectionLevelDecrease(
        type: ProtectionFunction,
        protectionLevel: Int,
        isFromProtectionLevel: Boolean,
        childId: String,
        deviceType: String
    ) {
        // Both the mapped function name and type.value are sent for the same function.
        tracker.trackEvent(
            name = "child_protection_level_decrease",
            params = mapOf(
                "function" to type.functionNameOf(),
                "value" to type.value,
                "protection_level" to protectionLevel,
                "is_from_child_dashboard" to isFromProtectionLevel,
                "selected_child_device" to deviceType,
                "child_id" to childId
            ),
            flyer = true,
            appsflyer = true
        )
    }

    /**
     * Same parameters as the decrease event; only the event name differs.
     */
    fun trackProtectionLevelIncrease(
        type: ProtectionFunction,
        protectionLevel: Int,
        isFromProtectionLevel: Boolean,
        childId: String,
        deviceType: String
    ) {
        tracker.trackEvent(
            name = "child_protection_level_increase",
            params = mapOf(
                "function" to type.functionNameOf(),
                "value" to type.value,
                "protection_level" to protectionLevel,
                "is_from_child_dashboard" to isFromProtectionLevel,
                "selected_child_device" to deviceType,
                "child_id" to childId
            ),
            flyer = true,
            appsflyer = true
        )
    }

    /**
     * The event name is chosen per function, e.g. PLACES gives child_dashboard_open_zones_click,
     * and isDisabled true reports from as unused.
     */
    fun trackDashboardFunctionOpen(type: ProtectionFunction, isDisabled: Boolean) {
        tracker.trackEvent(
            name = when (type) {
                ProtectionFunction.CHILD_PROFILE -> "child_dashboard_open_child_profile_click"
                ProtectionFunction.SOUND_AROUND -> "child_dashboard_open_live_click"
                ProtectionFunction.PLACES -> "child_dashboard_open_zones_click"
                ProtectionFunction.EMERGENCY_CONTACTS -> "child_dashboard_open_emergency_contacts_click"
                ProtectionFunction.PRECISE_LOCATION -> "child_dashboard_open_exact_location_click"
                ProtectionFunction.TIME_IN_APPS -> "child_dashboard_open_app_stat_click"
                ProtectionFunction.BLOCK_APPS -> "child_dashboard_open_app_block_click"
                ProtectionFunction.WHITELIST -> "child_dashboard_open_whitelist_click"
                ProtectionFunction.CHAT -> "child_dashboard_open_chat_click"
                ProtectionFunction.BLOCK_SITES -> "child_dashboard_open_adult_websites_block_click"
                ProtectionFunction.ROUTES -> "child_dashboard_open_routes_click"
            },
            params = mapOf(
                "from" to if (isDisabled) "unused" else "used"
            ),
            flyer = true,
            appsflyer = true
        )
    }

    /**
     * Close and show both use buildChildDashboardParams, so each reports the state at the moment
     * it is called.
     */
    fun trackChildDashboardClose() {
        tracker.trackEvent(
            name = "child_dashboard_close",
            params = buildChildDashboardParams(),
            flyer = true,
            appsflyer = true
        )
    }

    fun trackChildDashboardShow() {
        tracker.trackEvent(
            name = "child_dashboard",
            params = buildChildDashboardParams(),
            flyer = true,
            appsflyer = true
        )
    }

    /**
     * Sent with no parameters, relying on the empty-map default of trackEvent.
     */
    fun trackExactLocationAlwaysActiveClose() {
        tracker.trackEvent(
            name = "child_dashboard_exact_location_always_active_close",
            flyer = true,
            appsflyer = true
        )
    }

    fun trackExactLocationAlwaysActive() {
        tracker.trackEvent(
            name = "child_dashboard_exact_location_always_active",
            flyer = true,
            appsflyer = true
        )
    }

    /**
     * Always describes PRECISE_LOCATION; unlike the builders, a missing percent, device type or
     * child id is passed as null, which the Any? value type of params allows.
     */
    fun trackIncreaseToastClose() {
        tracker.trackEvent(
            name = "child_protection_level_increase_toast_close",
            params = mapOf(
                "function" to ProtectionFunction.PRECISE_LOCATION.functionNameOf(),
                "value" to ProtectionFunction.PRECISE_LOCATION.value,
                "protection_level" to protectionLevelInteractor
                    .getChildLocation(childrenUtils.getName())
                    .value
                    ?.percent,
                "selected_child_device" to childrenUtils.getChild().deviceType,
                "child_id" to childrenUtils.getChild().childId
            ),
            flyer = true,
            appsflyer = true
        )
    }

    /**
     * Same parameters as the toast close event, read at the time of this call.
     */
    fun trackIncreaseToastShow() {
        tracker.trackEvent(
            name = "child_protection_level_increase_toast",
            params = mapOf(
                "function" to ProtectionFunction.PRECISE_LOCATION.functionNameOf(),
                "value" to ProtectionFunction.PRECISE_LOCATION.value,
                "protection_level" to protectionLevelInteractor
                    .getChildLocation(childrenUtils.getName())
                    .value
                    ?.percent,
                "selected_child_device" to childrenUtils.getChild().deviceType,
                "child_id" to childrenUtils.getChild().childId
            ),
            flyer = true,
            appsflyer = true
        )
    }

    /**
     * Sends [name] with [params] to the app's analytics, and to AppsFlyer as well where [appsflyer] is set.
     */
    private fun AnalyticsTracker.trackEvent(
        name: String,
        params: Map<String, Any?> = emptyMap(),
        flyer: Boolean,
        appsflyer: Boolean,
    ) {
        // The list holds the app's analytics first and AppsFlyer second; with both flags false it
        // is empty and track is still called.
        val systems = buildList {
            if (flyer) add(AnalyticsSystem.FMK_ANALYTICS)
            if (appsflyer) add(AnalyticsSystem.APPSFLYER)
        }
        // The name and parameter map are wrapped unchanged in AnalyticsEvent.Map and sent to the
        // chosen systems.
        track(AnalyticsEvent.Map(name, params), systems)
    }
}
