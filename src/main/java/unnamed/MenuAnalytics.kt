package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.family.parent.Child

/**
 * The menu sheet's events: its close, the rows opened from it (open_function_<row>, as the older
 * menu names them) and its switches. isPromo, where given, says whether the row carried a promo
 * badge (null while badges are off).
 */
class MenuAnalytics(private val tracker: AnalyticsTracker) {

    /**
     * statisticsInit: the app statistics are set up; appStatTime: the child's app usage today, as
     * the statistics screen reports it.
     */
    fun trackMenuOpened(statisticsInit: Boolean, appStatTime: String) {
        tracker.trackMap("app_menu_statistics", mapOf("app_stat_init" to statisticsInit, "app_stat_time" to appStatTime))
    }

    fun trackClose() = tracker.trackEmpty("app_menu_close")

    fun trackPremiumClick(from: String, isPromo: Boolean?) = trackOpen("whitelist", from, isPromo)

    fun trackWhitelistSwitch(from: String, isPromo: Boolean?) = trackOpen("whitelist", from, isPromo)

    fun trackDigitalProtectionClick() = trackOpen("digital_id")

    fun trackEmergencyContactsClick() = trackOpen("emergency_contacts")

    /** isMdmManageBlocked: the child's device does not let the app manage it (noMDMManage). */
    fun trackAntiRemovalClick(child: Child, isMdmManageBlocked: Boolean) {
        tracker.trackMap(
            "open_function_anti_removal",
            mapOf("from" to "menu", "device" to child.deviceType.orEmpty(), "mdm_manage_blocked" to isMdmManageBlocked)
        )
    }

    fun trackPromocodeClick() = trackOpen("promo_code")

    fun trackHeartsClick() = trackOpen("hearts")

    fun trackWatchSettingsClick() = trackOpen("wsettings")

    fun trackHiddenPhotoClick() = trackOpen("hidden_photo")

    fun trackDialClick() = trackOpen("wcall")

    fun trackChildSettingsClick() = trackOpen("settings")

    fun trackChildPhoneSettingsClick() = trackOpen("phone_settings")

    fun trackWebMenuClick() = trackOpen("web_menu")

    fun trackPurchasesToggle(checked: Boolean) = trackToggle("prohibit_purchases", checked)

    fun trackAdultSitesToggle(checked: Boolean) = trackToggle("block_adult_sites", checked)

    private fun trackOpen(function: String, from: String = "menu", isPromo: Boolean? = null) {
        tracker.trackMap(
            "open_function_$function",
            buildMap {
                put("from", from)
                if (isPromo != null) put("promo", isPromo)
            }
        )
    }

    private fun trackToggle(function: String, checked: Boolean) {
        tracker.trackMap("function_${function}_switch", mapOf("from" to "menu", "checked" to checked))
    }
}
