/*
 * Sends analytics events for the wait-permissions onboarding screens. Every event carries the
 * user's "reg_ipc" setting, or an empty string if there is no user or no such setting. The
 * shown-events for the hello, description and full-description screens record an open time. Later
 * click events, and the success-screen event, then report the whole seconds since that time as
 * "del". Those times live only in this instance, so the same facade must see the shown call before
 * the matching click. Otherwise "del" is -1.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.auth.UserManager

class WaitPermissionsAnalyticsFacade(
    private val userManager: UserManager,
    private val tracker: AnalyticsTracker
) {

    private var helloScreenLastOpenTimeMillis: Long? = null
    private var descriptionLastOpenTimeMillis: Long? = null
    private var fullDescriptionLastOpenTimeMillis: Long? = null

    /**
     * Read on the first event and then cached for as long as this instance lives, so later changes
     * to the setting are not reflected.
     */
    private val ipc: String by lazy {
        userManager.getUser()?.getSetting("reg_ipc") ?: ""
    }

    /**
     * Показали общий начальный экран
     */
    fun trackHelloScreenShown() {
        trackEvent("pingo_screen_hello_shown")
        // The time is stored after the event is sent, and each new show overwrites it, so deltas
        // count from the latest show.
        helloScreenLastOpenTimeMillis = System.currentTimeMillis()
    }

    /**
     * Перешли на экран описания настройки
     */
    fun trackHelloScreenStartClicked() {
        trackEvent("pingo_screen_hello_clicked")
    }

    /**
     * Показали экран краткого описания настройки
     */
    fun trackDescriptionScreenShown() {
        trackEvent("pingo_screen_wait_shown")
        descriptionLastOpenTimeMillis = System.currentTimeMillis()
    }

    /**
     * Перешли на экран подробного описания настройки
     */
    fun trackDescriptionScreenHelpClicked() {
        trackEventWithDelta("pingo_screen_wait_clicked", descriptionLastOpenTimeMillis)
    }

    /**
     * Показали экран подробного описания настройки
     */
    fun trackFullDescriptionScreenShown() {
        trackEvent("pingo_screen_geo_shown")
        fullDescriptionLastOpenTimeMillis = System.currentTimeMillis()
    }

    /**
     * Проскролили подробное описание настройки
     */
    fun trackFullDescriptionScreenScrolled() {
        trackEvent("pingo_screen_geo_scrolled")
    }

    /**
     * Обратились в поддержку
     */
    fun trackFullDescriptionScreenHelpClicked() {
        trackEventWithDelta("pingo_screen_geo_clicked", fullDescriptionLastOpenTimeMillis)
        // A support-help click sends two events, and only the first carries a delta.
        trackEvent("open_support_chat_list", mapOf("previousScreen" to "onboarding_instruction"))
    }

    /**
     * Дошли до экрана с завершением настройки
     */
    fun trackSuccessScreenShown() {
        // Measured from the hello screen's last show, so it covers the whole flow rather than the
        // screen just before.
        trackEventWithDelta("pingo_screen_done_shown", helloScreenLastOpenTimeMillis)
    }

    private fun trackEventWithDelta(action: String, startTime: Long?) {
        trackEvent(action, mapOf("del" to calculateDeltaSecondsFromCurrentTime(startTime).toString()))
    }

    private fun trackEvent(action: String, additionalParams: Map<String, String> = emptyMap()) {
        val params = mutableMapOf("ipc" to ipc)
        // Additional params are added after "ipc", so a caller key named "ipc" would replace it.
        params.putAll(additionalParams)
        tracker.track(AnalyticsEvent.Map(action, params, true))
    }

    private fun calculateDeltaSecondsFromCurrentTime(openTimeMillis: Long?): Long {
        // With no recorded open time, -1 is reported instead of a delta.
        val startTime = openTimeMillis ?: return -1L
        // Integer division drops the remainder, so 2999 ms reports as 2.
        return (System.currentTimeMillis() - startTime) / 1000
    }
}
