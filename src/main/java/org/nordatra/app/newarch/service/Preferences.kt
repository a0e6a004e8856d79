/*
 * Wraps one SharedPreferences store as typed getters and setters for a device id, onboarding and
 * screen flags, experiment markers, per-child counters and small cached values. Building an
 * instance has side effects: it creates and stores a device id if none exists, and it consumes the
 * first-launch flag, so isFirstLaunch reflects the store as it was before this instance was built.
 * Most members read a key with a default or write one through edit().apply(). apply() updates the
 * in-memory map at once and persists in the background, so a later read through the same
 * SharedPreferences sees the new value. Some keys join a caller's id with a fixed suffix or
 * prefix, and the string-set members copy the stored set before adding to it.
 */
package org.nordatra.app.newarch.service

import android.content.SharedPreferences
import java.util.UUID
import org.nordatra.app.App
import org.nordatra.app.defaultMapType
import org.nordatra.app.classes.constants.PreferenceKeys
import org.nordatra.utils.CalendarUtils

/**
 * The store is passed in and isFirstLaunch is the only value this class keeps itself, so two
 * instances over the same SharedPreferences read the same values for every other member.
 */
class Preferences(private val preferences: SharedPreferences) {

    /**
     * Fixed at construction. It is true only when the first-launch key was absent; init then
     * writes false, so any instance built later over the same store gets false.
     */
    val isFirstLaunch: Boolean

    init {
        // deviceUUID turns a missing key into "", so the id is generated only when none is stored.
        // Once written, this class never replaces it.
        if (deviceUUID.isEmpty()) {
            // Device id is a random UUID with the dashes removed
            val uuidBuilder = StringBuilder(UUID.randomUUID().toString())
            // Deletes one dash per pass until indexOf returns -1. The loop still ends with the
            // test "> 0", because the UUID's text never starts with a dash. Example: the
            // 36-character 8-4-4-4-12 form loses its 4 dashes and becomes 32 hex characters.
            var i = uuidBuilder.indexOf("-")
            while (i > 0) {
                uuidBuilder.deleteCharAt(i)
                i = uuidBuilder.indexOf("-")
            }
            val userId = uuidBuilder.toString()
            // Written with apply(), so deviceUUID returns the new id right away, before it reaches
            // disk.
            preferences.edit().putString(PREF_UUID, userId).apply()
        }
        // The default of true makes an absent key count as a first launch.
        isFirstLaunch = preferences.getBoolean(PREF_FIRST_LAUNCH, true)
        if (isFirstLaunch) {
            // The flag and the version string go through one editor, so they are stored together;
            // firstLaunchVersion later returns this string.
            preferences.edit()
                    .putBoolean(PREF_FIRST_LAUNCH, false)
                    .putString(PREF_FIRST_LAUNCH_VERSION, "2.5.91")
                    .apply()
        }
    }

    /**
     * Not cached: each read goes to the store, so a value set through another instance over the
     * same SharedPreferences is seen at once.
     */
    var hasInstallationIdTracked: Boolean
        get() = preferences.getBoolean(PREF_HAS_INSTALLATION_ID_TRACKED, false)
        set(value) {
            val editor = preferences.edit()
            editor.putBoolean(PREF_HAS_INSTALLATION_ID_TRACKED, value)
            editor.apply()
        }

    fun setPackageInstaller(pi: String) = preferences.edit().putString(PREF_PACKAGE_INSTALLER, pi).apply()

    /**
     * Returns "" rather than null when no installer was stored, although the declared type stays
     * nullable.
     */
    fun getPackageInstaller(): String? = preferences.getString(PREF_PACKAGE_INSTALLER, "")

    /**
     * Defaults to true, so the promo shows until markAsShowedPromoCompletedTask writes false; no
     * member here sets it back to true.
     */
    fun showPromoCompletedTask(): Boolean = preferences.getBoolean(PREF_SHOW_PROMO_COMPLETED_TASK, true)

    fun markAsShowedPromoCompletedTask() = preferences.edit().putBoolean(PREF_SHOW_PROMO_COMPLETED_TASK, false).apply()

    /**
     * Reading this property writes to the store. The first read on a store returns true and
     * records the sent flag in the same step, so every later read returns false. A read made only
     * for logging or inspection uses up the single true answer.
     */
    val isNeedSendSensors: Boolean
        get() {
            val isSensorsSended = preferences.getBoolean(PREF_IS_SENSORS_SENT, false)
            if (!isSensorsSended) {
                preferences.edit().putBoolean(PREF_IS_SENSORS_SENT, true).apply()
            }
            return !isSensorsSended
        }

    /**
     * Only ever writes true; no member here clears the email-authenticated flag.
     */
    fun setAuthenticatedWithEmail() = preferences.edit().putBoolean(PREF_AUTHETICATED_WITH_EMAIL, true).apply()

    val isAuthenticatedWithEmail: Boolean
        get() = preferences.getBoolean(PREF_AUTHETICATED_WITH_EMAIL, false)

    /**
     * Kotlin sees getString's result as nullable, so the elvis turns a missing key into "". init
     * relies on that "" to tell that no id exists yet.
     */
    val deviceUUID: String
        get() = preferences.getString(PREF_UUID, "") ?: ""

    /**
     * Null when init never wrote the first-launch version into this store.
     */
    val firstLaunchVersion: String?
        get() = preferences.getString(PREF_FIRST_LAUNCH_VERSION, null)

    /**
     * Passing null to putString removes the key, so getMapUsingType then falls back to
     * App.defaultMapType.
     */
    fun setMapUsingType(mapType: String?) = preferences.edit().putString(PREF_MAP_TYPE, mapType).apply()

    /**
     * The elvis yields "" only when the stored value and the default are both null.
     */
    fun getMapUsingType(): String = preferences.getString(PREF_MAP_TYPE, App.defaultMapType) ?: ""

    /**
     * The key is the child id followed by the suffix: child "42" stores under "42_lastEventsTime",
     * so each child keeps its own time.
     */
    fun setLastEventTime(childId: String, time: Long) {
        preferences.edit().putLong(childId + PREF_LAST_EVENTS_TIME, time).apply()
    }

    /**
     * Returns 0 when nothing was stored for that child.
     */
    fun getLastEventTime(childId: String): Long = preferences.getLong(childId + PREF_LAST_EVENTS_TIME, 0)

    /**
     * Reads an integer counter and reports true only above 1. A stored 2 gives true, while 0 or 1
     * gives false; no member in this class writes the counter.
     */
    val isEventsWasOpened: Boolean
        get() = preferences.getInt(PREF_EVENT_WAS_OPENED, 0) > 1

    /**
     * Uses a different suffix from setLastEventTime, so "42" gives "42_lastEventsReceivedTime" and
     * the two times for one child never overwrite each other.
     */
    fun setLastRefreshEventTime(childId: String, time: Long) {
        preferences.edit().putLong(childId + PREF_LAST_EVENTS_RECEIVED_TIME, time).apply()
    }

    fun getLastRefreshEventTime(childId: String): Long {
        // Falls back to PreferenceKeys.ZERO, widened to Long, when the child has no entry.
        return preferences.getLong(childId + PREF_LAST_EVENTS_RECEIVED_TIME, PreferenceKeys.ZERO.toLong())
    }

    /**
     * A null device removes the key, so getChildDevice returns null again afterwards.
     */
    fun setChildDevice(device: String?) {
        preferences.edit().putString(PREF_CHILD_DEVICE, device).apply()
    }

    fun getChildDevice(): String? {
        return preferences.getString(PREF_CHILD_DEVICE, null)
    }

    fun setReferrer(referrer: String) = preferences.edit().putString(PREF_REFERRER, referrer).apply()

    /**
     * Returns null when never set, unlike getFrom, getPlacesFrom, getErrorFrom and
     * getTariffProduct, which return "".
     */
    fun getReferrer(): String? = preferences.getString(PREF_REFERRER, null)

    fun setFrom(from: String) = preferences.edit().putString(PREF_FROM, from).apply()

    fun getFrom(): String? = preferences.getString(PREF_FROM, "")

    fun setPlacesFrom(from: String) = preferences.edit().putString(PREF_PLACES_FROM, from).apply()

    fun getPlacesFrom(): String? = preferences.getString(PREF_PLACES_FROM, "")

    fun setErrorFrom(from: String) = preferences.edit().putString(PREF_ERROR_FROM, from).apply()

    fun getErrorFrom(): String? = preferences.getString(PREF_ERROR_FROM, "")

    fun setTariffProduct(product: String) = preferences.edit().putString(PREF_TARIFF_PRODUCT, product).apply()

    fun getTariffProduct(): String? = preferences.getString(PREF_TARIFF_PRODUCT, "")

    fun setNumberCountry(countryCode: String) = preferences.edit().putString(PREF_COUNTRY_NUMBER, countryCode).apply()

    /**
     * Returns null when no country code was stored; callers must handle that case, unlike most
     * string getters here.
     */
    fun getNumberCountry(): String? = preferences.getString(PREF_COUNTRY_NUMBER, null)

    /**
     * The read goes through toString() so the property is a non-null String, and an absent key
     * gives "".
     */
    var fromAskLicense: String
        get() = preferences.getString(PREF_FROM_ASK_LICENSE, "").toString()
        set(from) = preferences.edit().putString(PREF_FROM_ASK_LICENSE, from).apply()

    /** The connection flow was shown once its source (connect_phone, connect_watch, connect_to_family) is stored. */
    fun isConnectFlowShown(): Boolean = preferences.getString(PREF_CONNECT_SOURCE, null) != null

    /**
     * Storing any source, even "", makes isConnectFlowShown true from then on, because that check
     * only tests whether a value is stored.
     */
    fun setConnectSource(source: String) = preferences.edit().putString(PREF_CONNECT_SOURCE, source).apply()

    /** Device selection shows unless it was turned off for this user (nothing turns it off yet). */
    fun isSelectDeviceEnabled(): Boolean = preferences.getBoolean(PREF_SELECT_DEVICE_ENABLED, true)

    fun isQuestionnaireOver(): Boolean = preferences.getBoolean(PREF_QUESTIONNAIRE_OVER, false)

    fun setQuestionnaireOver(questionnaire: Boolean) = preferences.edit().putBoolean(PREF_QUESTIONNAIRE_OVER, questionnaire).apply()

    fun setSmsFlag(flag: Boolean) = preferences.edit().putBoolean(PREF_SMS_FLAG, flag).apply()

    /**
     * Each track-close-screen flag below has its own key and defaults to false; they are
     * independent of the screen flags further down.
     */
    fun isTrackCloseScreenFamily(): Boolean = preferences.getBoolean(PREF_TRACK_CLOSE_SCREEN_FAMILY, false)

    fun setTrackCloseScreenFamily(screen: Boolean) = preferences.edit().putBoolean(PREF_TRACK_CLOSE_SCREEN_FAMILY, screen).apply()

    fun isTrackCloseScreenSelectDevice(): Boolean {
        return preferences.getBoolean(PREF_TRACK_CLOSE_SCREEN_SELECT_DEVICE, false)
    }

    fun setTrackCloseScreenSelectDevice(screen: Boolean) {
        preferences.edit().putBoolean(PREF_TRACK_CLOSE_SCREEN_SELECT_DEVICE, screen).apply()
    }

    fun isTrackCloseScreenChild(): Boolean = preferences.getBoolean(PREF_TRACK_CLOSE_SCREEN_CHILD, false)

    fun setTrackCloseScreenChild(screen: Boolean) = preferences.edit().putBoolean(PREF_TRACK_CLOSE_SCREEN_CHILD, screen).apply()

    fun isTrackCloseScreenChildSmartPhone(): Boolean {
        return preferences.getBoolean(PREF_TRACK_CLOSE_SCREEN_CHILD_SMARTPHONE, false)
    }

    fun setTrackCloseScreenChildSmartPhone(screen: Boolean) {
        preferences.edit().putBoolean(PREF_TRACK_CLOSE_SCREEN_CHILD_SMARTPHONE, screen).apply()
    }

    fun isTrackCloseScreenParent(): Boolean = preferences.getBoolean(PREF_TRACK_CLOSE_SCREEN_PARENT, false)

    fun setTrackCloseScreenParent(screen: Boolean) = preferences.edit().putBoolean(PREF_TRACK_CLOSE_SCREEN_PARENT, screen).apply()

    /**
     * Each screen flag below is a separate boolean with a default of false. Setting one does not
     * clear the others, so several can be true at once.
     */
    fun isScreenConnectFamily(): Boolean = preferences.getBoolean(PREF_SCREEN_CONNECT_FAMILY, false)

    fun setScreenConnectFamily(screen: Boolean) = preferences.edit().putBoolean(PREF_SCREEN_CONNECT_FAMILY, screen).apply()

    fun isScreenConnectChild(): Boolean = preferences.getBoolean(PREF_SCREEN_CONNECT_CHILD, false)

    fun setScreenConnectChild(screen: Boolean) = preferences.edit().putBoolean(PREF_SCREEN_CONNECT_CHILD, screen).apply()

    fun isScreenChildSmartPhone(): Boolean = preferences.getBoolean(PREF_SCREEN_CHILD_SMART_PHONE, false)

    fun setScreenChildSmartPhone(screen: Boolean) = preferences.edit().putBoolean(PREF_SCREEN_CHILD_SMART_PHONE, screen).apply()

    fun isScreenChild(): Boolean = preferences.getBoolean(PREF_SCREEN_CHILD, false)

    fun setScreenChild(screen: Boolean) = preferences.edit().putBoolean(PREF_SCREEN_CHILD, screen).apply()

    fun isScreenParent(): Boolean = preferences.getBoolean(PREF_SCREEN_PARENT, false)

    fun setScreenParent(screen: Boolean) = preferences.edit().putBoolean(PREF_SCREEN_PARENT, screen).apply()

    fun isScreenLanding(): Boolean = preferences.getBoolean(PREF_SCREEN_LANDING, false)

    fun setScreenLanding(landing: Boolean) = preferences.edit().putBoolean(PREF_SCREEN_LANDING, landing).apply()

    fun isEmergencyFormComplete(): Boolean {
        return preferences.getBoolean(PREF_FORM_EMERGENCY, false)
    }

    fun setEmergencyFormComplete(landing: Boolean) {
        preferences.edit().putBoolean(PREF_FORM_EMERGENCY, landing).apply()
    }

    /**
     * The license flag defaults to false, so a fresh store counts as not accepted until
     * setParentLicenseAccepted(true) runs.
     */
    fun isParentLicenseAccepted() = preferences.getBoolean(PREF_PARENT_LICENSE_ACCEPTED, false)

    fun setParentLicenseAccepted(accepted: Boolean) = preferences.edit().putBoolean(PREF_PARENT_LICENSE_ACCEPTED, accepted).apply()

    fun isCodeShowView(): Boolean = preferences.getBoolean(PREF_SHOW_CODE_VIEW, false)

    fun setCodeShowView(codeShow: Boolean) = preferences.edit().putBoolean(PREF_SHOW_CODE_VIEW, codeShow).apply()

    fun isSpecialOfferDialogNegative(): Boolean = preferences.getBoolean(PREF_CLICK_NEGATIVE_SPECIAL_DIALOG, false)

    fun setSpecialOfferDialogNegative(negative: Boolean) = preferences.edit().putBoolean(PREF_CLICK_NEGATIVE_SPECIAL_DIALOG, negative).apply()

    fun isSpecialOfferUpgradeComplete(): Boolean = preferences.getBoolean(PREF_SPECIAL_OFFER_UPGRADE_COMPLETE, false)

    fun setSpecialOfferUpgradeComplete(upgrade: Boolean) = preferences.edit().putBoolean(PREF_SPECIAL_OFFER_UPGRADE_COMPLETE, upgrade).apply()

    fun isFlagForSubscriptionBanner(): Boolean = preferences.getBoolean(PREF_FLAG_FOR_SUBSCRIPTION_BANNER, false)

    fun setFlagForSubscriptionBanner(flag: Boolean) = preferences.edit().putBoolean(PREF_FLAG_FOR_SUBSCRIPTION_BANNER, flag).apply()

    /**
     * Stores the current UTC time as the string CalendarUtils produces, not as a Long.
     * getOpenChildDialogTimeStamp returns that string without parsing it.
     */
    fun rememberOpenChildDialogTimeStamp() {
        preferences.edit().putString(PREF_CLIENT_TIMESTAMP, CalendarUtils.getUtcTimeStampAsString()).apply()
    }

    fun getOpenChildDialogTimeStamp(): String {
        // Falls back to PreferenceKeys.EMPTY when no time was remembered; the elvis gives "" only
        // if even that comes back null.
        return preferences.getString(PREF_CLIENT_TIMESTAMP, PreferenceKeys.EMPTY) ?: ""
    }

    /**
     * Tests only whether some non-empty URL is stored; the URL itself is not returned here.
     */
    fun isTildaPaywall(): Boolean {
        val paywallUrl = preferences.getString(PREF_PAYWALL_URL, PreferenceKeys.EMPTY) ?: ""
        return paywallUrl.isNotEmpty()
    }

    /**
     * Returns PreferenceKeys.ZERO when no page id was stored.
     */
    fun getPaywallPageId(): Int {
        return preferences.getInt(PREF_PAYWALL_WEBVIEW_ID, PreferenceKeys.ZERO)
    }

    fun isCreateZoneFromAppStat(): Boolean = preferences.getBoolean(PREF_SAFEZONE_CREATE_STAT, false)

    fun isKcellPaywallFinished(): Boolean = preferences.getBoolean(PREF_KCELL_PAYWALL_FINISHED, false)

    fun setKcellPaywallFinished(screen: Boolean) = preferences.edit().putBoolean(PREF_KCELL_PAYWALL_FINISHED, screen).apply()

    fun isMegafonPaywallFinished(): Boolean = preferences.getBoolean(PREF_KCELL_PAYWALL_FINISHED, false)

    fun setMegafonPaywallFinished(screen: Boolean) = preferences.edit().putBoolean(PREF_KCELL_PAYWALL_FINISHED, screen).apply()

    /**
     * Copies the stored set into a new HashSet before adding. The set returned by getStringSet
     * must not be modified, and writing back the same instance may not register as a change.
     * Adding an id that is already present leaves the set as it was.
     */
    fun addBaseGoalViewedId(goalId: String) {
        val viewedGoalsIds = HashSet<String>(preferences.getStringSet(PREF_BASE_GOAL_VIEWED_IDS, HashSet<String>())
            ?: HashSet())
        viewedGoalsIds.add(goalId)
        preferences.edit().putStringSet(PREF_BASE_GOAL_VIEWED_IDS, viewedGoalsIds).apply()
    }

    /**
     * Same copy-then-add pattern as addBaseGoalViewedId, keyed by task id; confirming the same
     * task twice stores it once.
     */
    fun addTaskConfirmed(taskId: String) {
        val confirmedTaskIds = HashSet<String>(preferences.getStringSet(PREF_TASK_CONFIRMED, HashSet<String>())
            ?: HashSet())
        confirmedTaskIds.add(taskId)
        preferences.edit().putStringSet(PREF_TASK_CONFIRMED, confirmedTaskIds).apply()
    }

    /**
     * Only reads, so the returned set is queried without copying. The cast and elvis deal with the
     * platform type, and an absent key gives an empty set and false.
     */
    fun isTaskConfirmed(taskId: String): Boolean {
        val confirmedTaskIds: MutableSet<String> = (preferences.getStringSet(PREF_TASK_CONFIRMED, HashSet<String>()) as MutableSet<String>?)
            ?: HashSet()
        return confirmedTaskIds.contains(taskId)
    }

    /**
     * Same copy-then-add pattern; after this call shouldTaskAutoOpen returns false for the same
     * id.
     */
    fun markTaskAutoOpened(taskId: String) {
        val openedTasks = HashSet<String>(preferences.getStringSet(PREF_TASK_AUTO_OPENED, HashSet<String>())
            ?: HashSet())
        openedTasks.add(taskId)
        preferences.edit().putStringSet(PREF_TASK_AUTO_OPENED, openedTasks).apply()
    }

    fun shouldTaskAutoOpen(taskId: String): Boolean {
        // A non-null default is passed, so an absent key yields an empty set rather than null.
        // With nothing stored, every task should auto-open.
        val openedTasks = preferences.getStringSet(PREF_TASK_AUTO_OPENED, HashSet())!!
        return !openedTasks.contains(taskId)
    }

    /**
     * In the setter, a null hash leaves the key removed, so the getter then returns null.
     */
    var accountConnectHash: String?
        get() {
            return preferences.getString(PREF_ACCOUNT_HASH, null)
        }
        set(hash) {
            val edit = preferences.edit()
            edit.remove(PREF_ACCOUNT_HASH)
            edit.putString(PREF_ACCOUNT_HASH, hash)
            edit.apply()
        }

    fun setEventsOnBoardingHidden() {
        preferences.edit().putBoolean(PREF_EVENTS_ON_BOARDING_HIDDEN, true).apply()
    }

    fun isEventOnBoardingHidden(): Boolean {
        return preferences.getBoolean(PREF_EVENTS_ON_BOARDING_HIDDEN, false)
    }

    fun setWatchIMEI(imei: String) {
        preferences.edit().putString(PREF_WATCH_IMEI, imei).apply()
    }

    fun getWatchIMEI(): String {
        return preferences.getString(PREF_WATCH_IMEI, "") ?: ""
    }

    fun setWatchPhoneNumber(phoneNumber: String) {
        preferences.edit().putString(PREF_WATCH_PHONE_NUMBER, phoneNumber).apply()
    }

    fun getWatchPhoneNumber(): String {
        return preferences.getString(PREF_WATCH_PHONE_NUMBER, "") ?: ""
    }

    /**
     * Increments by reading the current count and writing it plus one under childId +
     * "_noiseCounter". A child with no entry goes from 0 to 1, and one at 4 goes to 5.
     */
    fun updateUsedSignals(childId: String) {
        val signalsNumber = getUsedSignalsNumber(childId)
        preferences.edit().putInt(childId + "_noiseCounter", signalsNumber + 1).apply()
    }

    /**
     * Removing the key makes getUsedSignalsNumber return 0 again for that child.
     */
    fun clearUsedSignals(childId: String) {
        preferences.edit().remove(childId + "_noiseCounter").apply()
    }

    fun getUsedSignalsNumber(childId: String): Int {
        return preferences.getInt(childId + "_noiseCounter", 0)
    }

    /**
     * The key is sku + "_tariffication_counter". The given value replaces the stored one and is
     * not added to it.
     */
    fun setTarifficationCounter(sku: String, chargeValue: Int) {
        preferences.edit().putInt(sku + "_tariffication_counter", chargeValue).apply()
    }

    /**
     * After removal, getTarifficationCounter reads 0 for that sku.
     */
    fun clearTarifficationCounter(sku: String) {
        preferences.edit().remove(sku + "_tariffication_counter").apply()
    }

    fun getTarifficationCounter(sku: String): Int {
        return preferences.getInt(sku + "_tariffication_counter", 0)
    }

    /**
     * The key joins the tariff, an underscore, the child id and the suffix: tariff "free" and
     * child "42" give "free_42_createdRecordsCount". Returns 0 when absent.
     */
    fun getCreatedRecordsCount(childId: String, tariff: String): Int {
        return preferences.getInt(tariff + "_" + childId + PREF_CREATED_RECORD_COUNT, 0)
    }

    /**
     * Removes the entries for the tariff names "free" and "standard", built the same way as in
     * getCreatedRecordsCount, through App.SP_EDITOR. Counts stored under any other tariff name are
     * not touched.
     */
    fun clearCreatedRecordsCount(childId: String) {
        App.SP_EDITOR.remove("free_" + childId + PREF_CREATED_RECORD_COUNT).apply()
        App.SP_EDITOR.remove("standard_" + childId + PREF_CREATED_RECORD_COUNT).apply()
    }

    /**
     * The key is functionId + "_watched", and it reads false until setFunctionWatched runs for
     * that id.
     */
    fun isWatchedFunction(functionId: String): Boolean {
        return preferences.getBoolean(functionId + PREF_WATCHED_FUNCTION_SUFFIX, false)
    }

    fun setFunctionWatched(functionId: String) {
        preferences.edit().putBoolean(functionId + PREF_WATCHED_FUNCTION_SUFFIX, true).apply()
    }

    /**
     * The permission string itself is the key, with no prefix. It defaults to true, so a
     * permission counts as first-time until setIsRequestedFirstTime stores false.
     */
    fun isRequestedFirstTime(permission: String): Boolean {
        return preferences.getBoolean(permission, true)
    }

    fun setIsRequestedFirstTime(permission: String, value: Boolean) {
        preferences.edit().putBoolean(permission, value).apply()
    }

    /**
     * Returns "" when no mode was stored.
     */
    fun getEnergyWatchMode(): String {
        return preferences.getString(PREF_ENERGY_WATCH, "") ?: ""
    }

    fun setShowEnergyWatchMode(value: String) {
        preferences.edit().putString(PREF_ENERGY_WATCH, value).apply()
    }

    fun getPartnersPaymentUrl(): String {
        return preferences.getString(PREF_PARTNERS_PAYMENT_URL, "") ?: ""
    }

    fun setPartnersPaymentUrl(value: String) {
        preferences.edit().putString(PREF_PARTNERS_PAYMENT_URL, value).apply()
    }

    /**
     * After removal, getPartnersPaymentUrl returns "", the same as when nothing was ever set.
     */
    fun clearPartnersPaymentUrl() {
        preferences.edit().remove(PREF_PARTNERS_PAYMENT_URL).apply()
    }

    fun setFunctionBonusShown() = preferences.edit().putBoolean(PREF_FUNC_BONUS_SHOWN, true).apply()

    fun setWelcomeMinutesExp() = preferences.edit().putBoolean(PREF_WELCOME_MINUTES_EXP, true).apply()

    /**
     * The popup markers here can only be set to true. No member writes false, so once set they
     * stay for the life of the store.
     */
    fun isMegafonPopupExp(): Boolean = preferences.getBoolean(PREF_MEGAFON_POPUP_EXP, false)

    fun setMegafonPopupExp() = preferences.edit().putBoolean(PREF_MEGAFON_POPUP_EXP, true).apply()

    fun isMegafonPopupShown(): Boolean = preferences.getBoolean(PREF_MEGAFON_POPUP_SHOWN, false)

    fun setMegafonPopupShown() = preferences.edit().putBoolean(PREF_MEGAFON_POPUP_SHOWN, true).apply()

    fun setWatchTrialPopupExp() {
        preferences.edit().putBoolean(PREF_WATCH_TRIAL_POPUP_EXP, true).apply()
    }

    /**
     * The shown-screen markers below follow one pattern: each defaults to false and has a setter
     * that only writes true.
     */
    fun setFirstPaymentScreenWasShown() {
        preferences.edit().putBoolean(PREF_FIRST_PAYMENT_SCREEN_WAS_SHOWN, true).apply()
    }

    fun wasFirstPaymentScreenShown(): Boolean {
        return preferences.getBoolean(PREF_FIRST_PAYMENT_SCREEN_WAS_SHOWN, false)
    }

    fun setFirstTrackBannerExperiment() {
        preferences.edit().putBoolean(PREF_FIRST_TRACK_BANNER_EXPERIMENT, true).apply()
    }

    fun wasFirstTrackBannerExperiment(): Boolean {
        return preferences.getBoolean(PREF_FIRST_TRACK_BANNER_EXPERIMENT, false)
    }

    fun setTrialTariffScreenWasShown() {
        preferences.edit().putBoolean(PREF_TRIAL_TARIFF_SCREEN_WAS_SHOWN, true).apply()
    }

    fun wasTrialTariffScreenShown(): Boolean {
        return preferences.getBoolean(PREF_TRIAL_TARIFF_SCREEN_WAS_SHOWN, false)
    }

    fun setFirstTariffScreenWasShown() {
        preferences.edit().putBoolean(PREF_FIRST_TARIFF_SCREEN_WAS_SHOWN, true).apply()
    }

    fun wasFirstTariffScreenShown(): Boolean {
        return preferences.getBoolean(PREF_FIRST_TARIFF_SCREEN_WAS_SHOWN, false)
    }

    /**
     * Defaults to false until setKids360PopupShown writes true; nothing here resets it.
     */
    val isKids360PopupShown: Boolean
        get() = preferences.getBoolean(PREF_KIDS_360_POPUP_EXP, false)

    fun setKids360PopupShown() {
        preferences.edit().putBoolean(PREF_KIDS_360_POPUP_EXP, true).apply()
    }

    fun isKids360AppStatBannerClosed(): Boolean {
        return preferences.getBoolean(PREF_KIDS_360_APP_STAT_BANNER_CLOSED, false)
    }

    fun setKids360AppStatBannerClosed() {
        preferences.edit().putBoolean(PREF_KIDS_360_APP_STAT_BANNER_CLOSED, true).apply()
    }

    fun setPromoBannersExp() {
        preferences.edit().putBoolean(PREF_PROMOBANNER_EXP, true).apply()
    }

    fun isPromoBannersExp(): Boolean {
        return preferences.getBoolean(PREF_PROMOBANNER_EXP, false)
    }

    /**
     * Unlike the set-once markers, this flag can be written either way.
     */
    fun setConnectChildrenFromList(screen: Boolean) {
        preferences.edit().putBoolean(PREF_CHILDREN_FROM_LIST, screen).apply()
    }

    fun isConnectChildrenFromList(): Boolean {
        return preferences.getBoolean(PREF_CHILDREN_FROM_LIST, false)
    }

    /**
     * The key is the status prefix, an underscore and the id: id 3 gives
     * "PREF_PROMOBANNER_STATUS_3". The default of true means a banner with no entry is shown.
     */
    fun showPromoBanner(id: Int): Boolean {
        return preferences.getBoolean(PREF_PROMOBANNER_STATUS + "_" + id, true)
    }

    fun setPromoBannerClosed(id: Int) {
        preferences.edit().putBoolean(PREF_PROMOBANNER_STATUS + "_" + id, false).apply()
    }

    /**
     * Restores display by writing true, which reads the same as the key never having been set.
     */
    fun clearPromoBanner(id: Int) {
        preferences.edit().putBoolean(PREF_PROMOBANNER_STATUS + "_" + id, true).apply()
    }

    fun setLiveMinutesExp() {
        preferences.edit().putBoolean(PREF_LIVE_MINUTES_EXP, true).apply()
    }

    fun isLiveMinutesExp(): Boolean {
        return preferences.getBoolean(PREF_LIVE_MINUTES_EXP, false)
    }

    /**
     * The key is "PREF_FUNC_USAGE_WATCHED_" followed directly by the banner name, with no
     * separator added.
     */
    fun isPromoBannersWatched(bannerName: String): Boolean {
        return preferences.getBoolean(PREF_PROMOBANNER_WATCHED + bannerName, false)
    }

    fun setPromoBannersWatched(bannerName: String) {
        preferences.edit().putBoolean(PREF_PROMOBANNER_WATCHED + bannerName, true).apply()
    }

    /**
     * Returns "" when no family code was stored; the setter overwrites any earlier code.
     */
    var familyCode: String
        get() = preferences.getString(KEY_FAMILY_CODE, "") ?: ""
        set(code) = preferences.edit().putString(KEY_FAMILY_CODE, code).apply()

    var familyLink: String
        get() = preferences.getString(KEY_FAMILY_LINK, "") ?: ""
        set(link) = preferences.edit().putString(KEY_FAMILY_LINK, link).apply()

    /**
     * Same copy-then-add pattern as the other string sets; a story id is kept once however many
     * times this is called.
     */
    fun setUserStoryViewed(storyId: String) {
        val set = HashSet<String>(preferences.getStringSet(PREF_USER_STORY, HashSet<String>()) ?: HashSet())
        set.add(storyId)
        preferences.edit().putStringSet(PREF_USER_STORY, set).apply()
    }

    fun shownTariffs6Standart(): Boolean = preferences.getBoolean(PREF_TARIFFS_6_STANDART_SHOWN, false)

    fun setTariffs6StandartShown() {
        preferences.edit().putBoolean(PREF_TARIFFS_6_STANDART_SHOWN, true).apply()
    }

    fun shownTariffs6Premium(): Boolean = preferences.getBoolean(PREF_TARIFFS_6_PREMIUM_SHOWN, false)

    fun setTariffs6PremiumShown() {
        preferences.edit().putBoolean(PREF_TARIFFS_6_PREMIUM_SHOWN, true).apply()
    }

    fun isChildAchievementPopupShown(): Boolean = preferences.getBoolean(PREF_CHILD_ACHIEVEMENT_POPUP_SHOWN, false)

    fun setChildAchievementPopupShown() {
        preferences.edit().putBoolean(PREF_CHILD_ACHIEVEMENT_POPUP_SHOWN, true).apply()
    }

    /**
     * The key is "pref_phone_child" followed directly by the child id, with no separator;
     * setPhoneChild takes the phone first and the child id second.
     */
    fun getPhoneChild(childId: String): String {
        return preferences.getString(PREF_PHONE_CHILD + childId, "") ?: ""
    }

    fun setPhoneChild(phone: String, childId: String) {
        preferences.edit().putString(PREF_PHONE_CHILD + childId, phone).apply()
    }

    /**
     * Defaults to true, so the call prompt is due until markCallAsShown writes false.
     */
    fun shouldCall(): Boolean {
        return preferences.getBoolean(PREF_TRACK_CALL, true)
    }

    fun markCallAsShown() {
        preferences.edit().putBoolean(PREF_TRACK_CALL, false).apply()
    }

    fun setColdStart(isColdStart: Boolean) {
        preferences.edit().putBoolean(PREF_COLD_START, isColdStart).apply()
    }

    /**
     * Defaults to true, so a store that never recorded a value reports a cold start.
     */
    fun getColdStart(): Boolean {
        return preferences.getBoolean(PREF_COLD_START, true)
    }

    /**
     * A plain stored Long with a default of 0. Counting up is left to the caller through this
     * getter and setColdSessionsCount.
     */
    fun getColdSessionsCount(): Long {
        return preferences.getLong(PREF_COUNT_COLD_SESSIONS, 0L)
    }

    fun setColdSessionsCount(count: Long) {
        preferences.edit().putLong(PREF_COUNT_COLD_SESSIONS, count).apply()
    }

    fun setVoiceSuccessShowed() {
        preferences.edit().putBoolean(PREF_VOICE_SUCCESS, true).apply()
    }

    fun isVoiceSuccessShowed(): Boolean {
        return preferences.getBoolean(PREF_VOICE_SUCCESS, false)
    }

    fun setTodoInfoClosed() {
        preferences.edit().putBoolean(PREF_TODO_INFO_CARD_CLOSED, true).apply()
    }

    fun isTodoInfoClosed(): Boolean {
        return preferences.getBoolean(PREF_TODO_INFO_CARD_CLOSED, false)
    }

    fun setRecommendedClosed() {
        preferences.edit().putBoolean(PREF_RECOMMENDED_CARD_CLOSED, true).apply()
    }

    fun isRecommendedClosed(): Boolean {
        return preferences.getBoolean(PREF_RECOMMENDED_CARD_CLOSED, false)
    }

    fun setLastFetchRecommendedTaskTime(time: Long) {
        preferences.edit().putLong(PREF_LAST_FETCH_RECOMMENDED_TASK, time).apply()
    }

    /**
     * A result of 0 means no fetch time was ever stored.
     */
    fun getLastFetchRecommendedTaskTime(): Long {
        return preferences.getLong(PREF_LAST_FETCH_RECOMMENDED_TASK, 0)
    }

    /**
     * Keeps the JSON text exactly as given, with no parsing or checking here;
     * getRecommendedJsonTasks returns "" when nothing is stored.
     */
    fun setRecommendedTasks(jsonArrayOfTask: String) {
        preferences.edit().putString(PREF_RECOMMENDED_TASKS, jsonArrayOfTask).apply()
    }

    fun getRecommendedJsonTasks(): String {
        return preferences.getString(PREF_RECOMMENDED_TASKS, "") ?: ""
    }

    fun setRecommendedTasksAdded(isAdded: Boolean) {
        preferences.edit().putBoolean(PREF_RECOMMENDED_TASKS_ADDED, isAdded).apply()
    }

    fun isRecommendedTasksAdded(): Boolean {
        return preferences.getBoolean(PREF_RECOMMENDED_TASKS_ADDED, false)
    }

    /**
     * Ids are stored as decimal strings because a SharedPreferences set holds only strings, so 17
     * becomes "17"; the copy step avoids changing the set that getStringSet returned.
     */
    fun addRecommendedTaskViewed(id: Int) {
        val set = HashSet<String>(preferences.getStringSet(PREF_RECOMMENDED_TASKS_VIEWED, HashSet<String>())
                ?: HashSet())
        set.add(id.toString())
        preferences.edit().putStringSet(PREF_RECOMMENDED_TASKS_VIEWED, set).apply()
    }

    /**
     * Parses each stored string back to Int. The set has no order, so the order of the list is not
     * defined, and an absent key gives an empty list.
     */
    fun getRecommendedTaskViewed(): List<Int> {
        return (preferences.getStringSet(PREF_RECOMMENDED_TASKS_VIEWED, HashSet()) ?: HashSet())
            .map(String::toInt)
    }

    /**
     * Writes an empty set instead of removing the key; getRecommendedTaskViewed returns an empty
     * list either way.
     */
    fun clearRecommendedTaskViewed() {
        preferences.edit().putStringSet(PREF_RECOMMENDED_TASKS_VIEWED, HashSet()).apply()
    }

    fun isGoalHistoryCardClosed(): Boolean {
        return preferences.getBoolean(PREF_GOAL_HISTORY_CARD_CLOSED, false)
    }

    fun setGoalHistoryCardClosed() {
        preferences.edit().putBoolean(PREF_GOAL_HISTORY_CARD_CLOSED, true).apply()
    }

    /**
     * Returns 0 when unset; the caller reads the count, changes it and writes it back with
     * setYouHerePopupCounter.
     */
    fun getYouHerePopupCounter(): Int {
        return preferences.getInt(PREF_YOU_HERE_SHOW, 0)
    }

    fun setYouHerePopupCounter(count: Int) {
        preferences.edit().putInt(PREF_YOU_HERE_SHOW, count).apply()
    }

    fun isAskedWatchPermissions(): Boolean {
        return preferences.getBoolean(PREF_ASK_WATCH_PERMISSION, false)
    }

    fun setAskedWatchPermissions() {
        preferences.edit().putBoolean(PREF_ASK_WATCH_PERMISSION, true).apply()
    }

    /**
     * These strings are the keys actually stored on the device. Changing any value means values
     * already stored under the old string are no longer read.
     */
    companion object {
        private val PREF_UUID = "uuid"
        private val PREF_FIRST_LAUNCH = "isFirstLaunch"
        private val PREF_FIRST_LAUNCH_VERSION = "pref_first_launch_version"
        private val PREF_IS_SENSORS_SENT = "isSensorsSended"
        private val PREF_AUTHETICATED_WITH_EMAIL = "authenticated_with_email"
        private val PREF_MAP_TYPE = "useMapType"
        /**
         * Used as a suffix after a child id, so the leading underscore separates the two parts.
         */
        private val PREF_LAST_EVENTS_TIME = "_lastEventsTime"
        private val PREF_EVENT_WAS_OPENED = "isEventsWasOpened"
        private val PREF_LAST_EVENTS_RECEIVED_TIME = "_lastEventsReceivedTime"
        private val PREF_FROM_ASK_LICENSE = "from_ask_license"
        private val PREF_CHILD_DEVICE = "pref_child_device"
        private val PREF_REFERRER = "PREF_REFERRER"
        private val PREF_FROM = "PREF_FROM"
        private val PREF_ERROR_FROM = "pref_error_from"
        private val PREF_TARIFF_PRODUCT = "pref_tariff_product"
        private val PREF_PLACES_FROM = "PREF_PLACES_FROM"
        private val PREF_QUESTIONNAIRE_OVER = "pref_questionnaire_over"
        private val PREF_CONNECT_SOURCE = "pref_connect_source"
        private val PREF_SELECT_DEVICE_ENABLED = "pref_select_device_enabled"
        private val PREF_SMS_FLAG = "pref_sms_flag"
        private val PREF_CHILD_AGE = "quiz_child_age_option"
        private val PREF_COUNTRY_NUMBER = "numberCountry"
        private val PREF_SHOW_2GIS_BUTTON = "show2gisbutton"
        private val PREF_SCREEN_CONNECT_FAMILY = "pref_screen_connect_family"
        private val PREF_SCREEN_CONNECT_CHILD = "pref_screen_connect_child"
        private val PREF_SCREEN_CHILD_SMART_PHONE = "pref_screen_child_smart_phone"
        private val PREF_SCREEN_CHILD = "pref_screen_child"
        private val PREF_SCREEN_PARENT = "pref_screen_family"
        private val PREF_SCREEN_LANDING = "pref_screen_landing"
        private val PREF_FORM_EMERGENCY = "pref_form_emergency"
        private val PREF_PARENT_LICENSE_ACCEPTED = "parentLicenseAccepted"
        private val PREF_SHOW_CODE_VIEW = "pref_show_code_view"
        private val PREF_CLICK_NEGATIVE_SPECIAL_DIALOG = "pref_click_negative_special_dialog"
        private val PREF_SPECIAL_OFFER_UPGRADE_COMPLETE = "pref_special_offer_upgrade_complete"
        private val PREF_FLAG_FOR_SUBSCRIPTION_BANNER = "pref_flag_for_subscription_banner"
        private val PREF_CLIENT_TIMESTAMP = "clientTimeStamp"
        private val PREF_PAYWALL_URL = "paywall_url"
        private val PREF_PAYWALL_WEBVIEW_ID = "paywall_wvid"
        private val PREF_SAFEZONE_CREATE_STAT = "isCreateZoneFromAppStat"
        private val PREF_KCELL_PAYWALL_FINISHED = "pref_kcell_paywall_finished"
        private val PREF_BASE_GOAL_VIEWED_IDS = "base_goal_viewed_ids"
        private val PREF_TASK_CONFIRMED = "tasks_confirmed"
        private val PREF_TASK_AUTO_OPENED = "task_auto_opened"
        private val PREF_ACCOUNT_HASH = "accountHash"
        private val PREF_EVENTS_ON_BOARDING_HIDDEN = "_events_on_boarding_hidden_"
        private val PREF_WATCH_IMEI = "watch_imei"
        private val PREF_WATCH_PHONE_NUMBER = "watch_phone_number"
        /**
         * Appended after "<tariff>_<childId>" by getCreatedRecordsCount and
         * clearCreatedRecordsCount.
         */
        private val PREF_CREATED_RECORD_COUNT = "_createdRecordsCount"
        private val PREF_WATCHED_FUNCTION_SUFFIX = "_watched"
        private val PREF_HAS_INSTALLATION_ID_TRACKED = "pref_has_installation_id_tracked"
        private val PREF_PACKAGE_INSTALLER = "pref_package_installer"
        private val PREF_SHOW_PROMO_COMPLETED_TASK = "show_promo_completed_task"
        private val PREF_ENERGY_WATCH = "energyWatch"
        private val PREF_PARTNERS_PAYMENT_URL = "partnersPaymentUrl"
        private val PREF_FUNC_BONUS_SHOWN = "PREF_FUNC_BONUS_SHOWN"
        private val PREF_WELCOME_MINUTES_EXP = "PREF_WELCOME_MINUTES_EXP"
        private val PREF_MEGAFON_POPUP_EXP = "PREF_MEGAFON_POPUP_EXP_V2"
        private val PREF_MEGAFON_POPUP_SHOWN = "PREF_MEGAFON_POPUP_SHOWN"
        private val PREF_WATCH_TRIAL_POPUP_EXP = "PREF_WATCH_TRIAL_POPUP_EXP"
        private val PREF_FIRST_PAYMENT_SCREEN_WAS_SHOWN = "PREF_FIRST_PAYMENT_SCREEN_WAS_SHOWN"
        private val PREF_FIRST_TRACK_BANNER_EXPERIMENT = "PREF_FIRST_TRACK_BANNER_EXPERIMENT"
        private val PREF_TRIAL_TARIFF_SCREEN_WAS_SHOWN = "PREF_TRIAL_TARIFF_SCREEN_WAS_SHOWN"
        private val PREF_FIRST_TARIFF_SCREEN_WAS_SHOWN = "PREF_FIRST_TARIFF_SCREEN_WAS_SHOWN"
        private val PREF_KIDS_360_POPUP_EXP = "PREF_KIDS_360_POPUP_EXP"
        private val PREF_KIDS_360_APP_STAT_BANNER_CLOSED = "PREF_KIDS_360_APP_STAT_BANNER_CLOSED"
        private val PREF_PROMOBANNER_EXP = "PREF_PROMOBANNER_EXP"
        private val PREF_CHILDREN_FROM_LIST = "pref_children_from_list"
        /**
         * A prefix: showPromoBanner and its setters append "_" and the banner id.
         */
        private val PREF_PROMOBANNER_STATUS = "PREF_PROMOBANNER_STATUS"
        private val PREF_LIVE_MINUTES_EXP = "PREF_TRIAL_SCREEN_EXP"
        /**
         * A prefix: the banner name is appended directly, so its trailing underscore is the only
         * separator.
         */
        private val PREF_PROMOBANNER_WATCHED = "PREF_FUNC_USAGE_WATCHED_"
        private val KEY_FAMILY_LINK = "KEY_FAMILY_LINK"
        private val KEY_FAMILY_CODE = "KEY_FAMILY_CODE"
        private val PREF_USER_STORY = "pref_user_story"
        private val PREF_TARIFFS_6_STANDART_SHOWN = "PREF_TARIFFS_6_STANDART_SHOWN"
        private val PREF_TARIFFS_6_PREMIUM_SHOWN = "PREF_TARIFFS_6_PREMIUM_SHOWN"
        private val PREF_CHILD_ACHIEVEMENT_POPUP_SHOWN = "PREF_CHILD_ACHIEVEMENT_POPUP_SHOWN"
        private val PREF_TRACK_CLOSE_SCREEN_FAMILY = "pref_track_close_screen_family"
        private val PREF_TRACK_CLOSE_SCREEN_CHILD = "pref_track_close_screen_child"
        private val PREF_TRACK_CLOSE_SCREEN_PARENT = "pref_track_close_screen_parent"
        private val PREF_TRACK_CLOSE_SCREEN_SELECT_DEVICE = "pref_track_close_screen_select_device"
        private val PREF_TRACK_CLOSE_SCREEN_CHILD_SMARTPHONE = "pref_track_close_screen_child_smartphone"
        /**
         * A prefix with no trailing separator; the child id is appended directly.
         */
        private val PREF_PHONE_CHILD = "pref_phone_child"
        private val PREF_TRACK_CALL = "pref_track_call"
        private val PREF_COLD_START = "PREF_COLD_START"
        private val PREF_COUNT_COLD_SESSIONS = "PREF_COUNT_COLD_SESSIONS"
        private val PREF_VOICE_SUCCESS = "pref_voice_success"
        private val PREF_TODO_INFO_CARD_CLOSED = "todo_info_card_closed"
        private val PREF_RECOMMENDED_CARD_CLOSED = "recommended_card_closed"
        private val PREF_LAST_FETCH_RECOMMENDED_TASK = "last_fetch_recommended_task"
        private val PREF_RECOMMENDED_TASKS = "recommended_tasks"
        private val PREF_RECOMMENDED_TASKS_ADDED = "recommended_tasks_added"
        private val PREF_RECOMMENDED_TASKS_VIEWED = "recommended_tasks_viewed"
        private val PREF_GOAL_HISTORY_CARD_CLOSED = "pref_goal_history_card_closed"
        private val PREF_YOU_HERE_SHOW = "pref_you_here_show"
        private val PREF_ASK_WATCH_PERMISSION = "pref_ask_watch_permission"
    }
}
