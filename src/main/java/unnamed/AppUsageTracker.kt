/*
 * Sends analytics events for user actions and screen states, with names taken from the private
 * companion constants and an optional parameter map. Each method makes one call to
 * AnalyticsTracker, except trackUnlockNowClick, which can make none. Several events add
 * "has_subscription", which is read from BillingInteractor at the moment of the call. The three
 * warning-popup methods add "from" only after a purchase. The class keeps no state of its own, so
 * the methods can be called in any order and as often as needed.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.appusage.parent.warning.AppUsageWarning

class AppUsageTracker(
    private val analytics: AnalyticsTracker,
    private val billingInteractor: BillingInteractor
) {

    fun trackErrorServiceClick() {
        analytics.trackEvent(NAME_ERROR_SERVICE_CLICK)
    }

    fun trackUnlockNowClick(status: BlockState?) {
        // Only a Blocked state produces an event, and null or any other state sends nothing. The
        // period is the time from now until status.until, in whole seconds by integer division: an
        // until 90,500 ms after now gives 90.
        if (status != null && status is BlockState.Blocked) {
            analytics.trackEvent(
                event = NAME_UNLOCK_NOW_BUTTON_CLICK,
                mapOf(
                    "period" to (status.until.time - System.currentTimeMillis()) / 1000
                )
            )
        }
    }

    fun trackWarningClick() {
        analytics.trackEvent(NAME_WARNING_CLICK)
    }

    /**
     * This method and the two popup methods after it share one rule: the event gets "from" set to
     * SCREEN_SUCCESS_PAYMENT only when isAfterBought is true, and otherwise it goes out with no
     * parameters.
     */
    fun trackWarningPopupGetHelpClose(isAfterBought: Boolean) {
        if (isAfterBought) {
            analytics.trackEvent(
                NAME_GET_HELP_CLOSE,
                mapOf("from" to SCREEN_SUCCESS_PAYMENT)
            )
        } else {
            analytics.trackEvent(NAME_GET_HELP_CLOSE)
        }
    }

    fun trackWarningPopupButtonClick(isAfterBought: Boolean) {
        if (isAfterBought) {
            analytics.trackEvent(
                NAME_WARNING_POPUP_BUTTON_CLICK,
                mapOf("from" to SCREEN_SUCCESS_PAYMENT)
            )
        } else {
            analytics.trackEvent(NAME_WARNING_POPUP_BUTTON_CLICK)
        }
    }

    fun trackWarningPopupGetHelpClick(isAfterBought: Boolean) {
        if (isAfterBought) {
            analytics.trackEvent(
                NAME_WARNING_POPUP_GET_HELP_CLICK,
                mapOf("from" to SCREEN_SUCCESS_PAYMENT)
            )
        } else {
            analytics.trackEvent(NAME_WARNING_POPUP_GET_HELP_CLICK)
        }
    }

    fun trackWarningPopupShown(warning: AppUsageWarning, isAfterBought: Boolean, ar: String) {
        // The map is mutable so that "from" can be added only after a purchase; toMap() then
        // passes the tracker a read-only copy.
        val eventParams = mutableMapOf<String, Any>()

        eventParams["ar"] = ar

        // This when is an expression, so it must cover every AppUsageWarning, and a new warning
        // kind will not compile until it gets a type string here. NoWarning is reported as
        // "locking_enabled".
        eventParams["type"] = when (warning) {
            AppUsageWarning.AccessibilityOff -> "accessibility"
            AppUsageWarning.AppStats -> "appstat"
            AppUsageWarning.ChildDenyStat -> "denyStatistics"
            AppUsageWarning.DisplayOverApps -> "displayOverOtherApps"
            AppUsageWarning.IosMdm -> "noMdmInstall"
            AppUsageWarning.NoWarning -> "locking_enabled"
        }
        if (isAfterBought) {
            eventParams["from"] = SCREEN_SUCCESS_PAYMENT
        }
        analytics.trackEvent(NAME_WARNING_POPUP_SHOWN, eventParams.toMap())
    }

    /**
     * Sends app.storeId under the key "packageName" and isHidden under "locked".
     */
    fun trackAppCardClick(app: App, isHidden: Boolean) {
        analytics.trackEvent(
            NAME_APP_CARD_CLICK,
            mapOf(
                "id" to app.id,
                "packageName" to app.storeId,
                "locked" to isHidden
            )
        )
    }

    /**
     * Each LockMode maps to a fixed string: LOCK_WITH_PHONE gives "forbidden", ALWAYS_BLOCKED
     * gives "yes" and ALWAYS_ALLOWED gives "no". The subscription flag is fetched from
     * billingInteractor on every call, so it shows the billing state at the moment of the toggle.
     */
    fun trackAppLockToggle(app: App, type: LockMode, isHidden: Boolean) {
        analytics.trackEvent(
            event = NAME_APP_LOCK_TOGGLE,
            params = mapOf(
                "id" to app.id,
                "packageName" to app.storeId,
                "lock" to when (type) {
                    LockMode.LOCK_WITH_PHONE -> "forbidden"
                    LockMode.ALWAYS_BLOCKED -> "yes"
                    LockMode.ALWAYS_ALLOWED -> "no"
                },
                "locked" to isHidden,
                "has_subscription" to billingInteractor.getFilteredBillingInformation().isAppBought()
            )
        )
    }

    fun trackLockClose() {
        analytics.trackEvent(NAME_LOCK_CLOSE)
    }

    fun trackLock() {
        analytics.trackEvent(NAME_LOCK)
    }

    /**
     * ms becomes whole seconds by integer division, so 1,999 gives 1 and anything under 1,000
     * gives 0.
     */
    fun trackLockButtonClick(ms: Long) {
        analytics.trackEvent(NAME_LOCK_BUTTON_CLICK, mapOf("period" to ms / 1000))
    }

    /**
     * Only a period of exactly one day is sent as "day". A null period or any other length, such
     * as 7 or 30 days, is sent as "week".
     */
    fun trackBlockAllTimeOutClick(period: Period?, timeInApp: Int) {
        analytics.trackEvent(
            event = NAME_BLOCK_ALL_TIME_OUT_CLICK,
            params = mapOf(
                "period" to if (period?.days == 1) "day" else "week",
                "time_in_app" to timeInApp,
                "has_subscription" to billingInteractor.getFilteredBillingInformation().isAppBought()
            )
        )
    }

    fun trackCanNotLoad() {
        analytics.trackEvent(NAME_CAN_NOT_LOAD)
    }

    fun trackCanNotLoadClick() {
        analytics.trackEvent(NAME_CAN_NOT_LOAD_CLICK)
    }

    /**
     * The two trailing true arguments go to AnalyticsTracker.trackEvent along with the
     * subscription map, and their effect is decided there.
     */
    fun trackEnableAppLockClick() {
        analytics.trackEvent(
            NAME_ENABLE_APP_LOCK_CLICK,
            mapOf("has_subscription" to billingInteractor.getFilteredBillingInformation().isAppBought()),
            true,
            true
        )
    }

    fun trackCategorySwitch(filterType: String) {
        analytics.trackEvent(NAME_CATEGORY_SWITCH, mapOf("type" to filterType))
    }

    fun trackNoDataYet() {
        analytics.trackEvent(NAME_NO_DATA_YET)
    }

    fun trackNoDataYetClick() {
        analytics.trackEvent(NAME_NO_DATA_YET_CLICK)
    }

    fun trackNoDataForPeriod() {
        analytics.trackEvent(NAME_NO_DATA_FOR_PERIOD)
    }

    fun trackNoDataForPeriodClick() {
        analytics.trackEvent(NAME_NO_DATA_FOR_PERIOD_CLICK)
    }

    fun trackErrorNoInternet() {
        analytics.trackEvent(NAME_ERROR_NO_INTERNET)
    }

    fun trackErrorNoInternetClick() {
        analytics.trackEvent(NAME_ERROR_NO_INTERNET_CLICK)
    }

    fun trackPhoneNotSet() {
        analytics.trackEvent(NAME_PHONE_NOT_SETTED)
    }

    fun trackPhoneNotSetClick() {
        analytics.trackEvent(NAME_PHONE_NOT_SETTED_CLICK)
    }

    fun trackAppstatOpen() {
        analytics.trackEvent(NAME_APPSTAT)
    }

    fun trackPlaceSelected(placeName: String) {
        analytics.trackEvent(NAME_APPSTAT_PLACE, mapOf("name" to placeName))
    }

    /**
     * Sends the raw day count, whereas trackBlockAllTimeOutClick reduces the period to "day" or
     * "week".
     */
    fun trackTabSwitch(period: Period) {
        analytics.trackEvent(NAME_APPSTAT_TAB_SWITCH, mapOf("period" to period.days))
    }

    fun trackPlaceClick(placeName: String) {
        analytics.trackEvent(NAME_APPSTAT_PLACE_CLICK, mapOf("name" to placeName))
    }

    fun trackAddPlaceClick() {
        analytics.trackEvent(NAME_PLACE_ADD_CLICK, true)
    }

    fun trackTryAgainClick() {
        analytics.trackEvent(NAME_TRY_AGAIN_BUTTON_CLICK, true)
    }

    /**
     * A null referrer is sent as the text "null", because Kotlin's toString() on a null reference
     * returns that string.
     */
    fun trackOpenFunction(referrer: String?) {
        analytics.trackEvent(
            NAME_OPEN_FUNCTION,
            mapOf("ar" to referrer.toString())
        )
    }

    fun trackErrorService() {
        analytics.trackEvent(NAME_ERROR_SERVICE)
    }

    /**
     * The constants are private, so events can only be sent through the track methods above.
     * SCREEN_SUCCESS_PAYMENT is the shared value for the "from" parameter.
     */
    private companion object {
        const val NAME_APPSTAT = "appstat"
        const val NAME_OPEN_FUNCTION = "open_function_appstat"
        const val NAME_LOCK_BUTTON_CLICK = "appstat_lock_button_click"
        const val NAME_LOCK = "appstat_lock"
        const val NAME_NO_DATA_YET = "appstat_no_data_yet"
        const val NAME_ERROR_SERVICE_CLICK = "appstat_error_service_click"
        const val NAME_NO_DATA_FOR_PERIOD = "appstat_no_data_for_period"
        const val NAME_PHONE_NOT_SETTED = "appstat_phone_not_setted"
        const val NAME_ERROR_NO_INTERNET_CLICK = "appstat_error_no_internet_click"
        const val NAME_ERROR_SERVICE = "appstat_error_service"
        const val NAME_WARNING_CLICK = "appstat_warning_click"
        const val NAME_NO_DATA_YET_CLICK = "appstat_no_data_yet_click"
        const val NAME_PLACE_ADD_CLICK = "appstat_place_add_place_click"
        const val NAME_PHONE_NOT_SETTED_CLICK = "appstat_phone_not_setted_click"
        const val NAME_GET_HELP_CLOSE = "appstat_warning_popup_get_help_\u0441lose"
        const val NAME_CAN_NOT_LOAD = "appstat_can_not_load"
        const val NAME_WARNING_POPUP_BUTTON_CLICK = "appstat_warning_popup_button_click"
        const val NAME_LOCK_CLOSE = "appstat_lock_close"
        const val NAME_NO_DATA_FOR_PERIOD_CLICK = "appstat_no_data_for_period_click"
        const val NAME_ERROR_NO_INTERNET = "appstat_error_no_internet"
        const val NAME_UNLOCK_NOW_BUTTON_CLICK = "appstat_unlock_now_button_click"
        const val NAME_ENABLE_APP_LOCK_CLICK = "enable_app_lock_click"
        const val NAME_APP_LOCK_TOGGLE = "appstat_app_lock_toggle"
        const val NAME_APP_CARD_CLICK = "appstat_app_card_click"
        const val NAME_CAN_NOT_LOAD_CLICK = "appstat_can_not_load_click"
        const val NAME_CATEGORY_SWITCH = "appstat_category_switch"
        const val NAME_WARNING_POPUP_SHOWN = "appstat_warning_popup_shown"
        const val NAME_WARNING_POPUP_GET_HELP_CLICK = "appstat_warning_popup_get_help_click"
        const val NAME_BLOCK_ALL_TIME_OUT_CLICK = "appstat_block_all_button_time_out_click"
        const val NAME_APPSTAT_TAB_SWITCH = "appstat_tab_switch"
        const val NAME_APPSTAT_PLACE = "appstat_place"
        const val NAME_APPSTAT_PLACE_CLICK = "appstat_place_click"
        const val NAME_TRY_AGAIN_BUTTON_CLICK = "appstat_place_try_again_click"
        const val SCREEN_SUCCESS_PAYMENT = "screen_success_payment"
    }
}
