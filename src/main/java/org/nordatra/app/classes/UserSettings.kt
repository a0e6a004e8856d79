/*
 * Reads and writes one device's settings through a SettingsOwner. Every value is stored as a
 * string and turned into typed values here. Several keys pack structure into comma-separated text:
 * a "language,timezone" pair, a phonebook of alternating number and name, a whitelist of bare
 * numbers, and start-end interval lists padded or cut to a fixed size. Getters parse leniently and
 * fall back to an empty list, null, 0 or a per-key default when text is missing or malformed; each
 * list has a matching toString helper that builds the text its setter stores. Flags are written as
 * "1"/"0", some offers are decoded from JSON with Gson, and the object keeps no state beyond its
 * fixed key tables.
 */
package org.nordatra.app.classes

import android.text.TextUtils
import com.google.gson.Gson
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import org.nordatra.app.App
import org.nordatra.auth.SettingsOwner
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.child.api.ChildProvider
import org.nordatra.utils.CalendarUtils
import org.nordatra.utils.Const
import org.koin.java.KoinJavaComponent
import unnamed.Kids360Offer
import unnamed.Offer

object UserSettings {
    const val SETTING_ENABLED = "1"
    const val SETTING_DISABLED = "0"

    /**
     * setMainNumbers and setSosNumbers write element i of their input array under the key at index
     * i of these arrays.
     */
    private val mainNumbersKeys = arrayOf("centerCENTER", "centerSLAVE")
    private val sosNumbersKeys = arrayOf("numberSOS1", "numberSOS2", "numberSOS3")
    /**
     * Language code to numeric id; setTimeZone stores the id, not the code, as the language half
     * of localeAndTz when none is set yet.
     */
    private val langCodesIds = HashMap<String, Int>()

    init {
        langCodesIds["en"] = 0
        langCodesIds["zh"] = 1
        langCodesIds["pt"] = 3
        langCodesIds["es"] = 4
        langCodesIds["de"] = 5
        langCodesIds["tr"] = 7
        langCodesIds["vi"] = 8
        langCodesIds["ru"] = 9
        langCodesIds["fr"] = 10
    }

    @JvmStatic
    fun getLanguage(settingsOwner: SettingsOwner): String? {
        // Stored as "language,timezone"; text that does not split into exactly two parts yields
        // null, e.g. "9,5.5" gives "9".
        val value = settingsOwner.getSetting("localeAndTz") ?: return null
        val localeAndTz = value.split(",")
        return if (localeAndTz.size == 2) localeAndTz[0] else null
    }

    @JvmStatic
    fun setLanguage(settingsOwner: SettingsOwner, language: String) {
        var timezone = getTimeZone(settingsOwner)
        if (timezone == null) {
            // rawOffset is the standard offset in milliseconds without daylight saving; dividing
            // by 60000 gives minutes, formatted as hours then tenths of an hour, e.g. 330 min
            // gives 5 and 30/6=5, so "5.5"; -210 min gives "-3.5".
            val timezoneOffset = TimeZone.getDefault().rawOffset / 60000
            timezone = "${timezoneOffset / 60}.${abs(timezoneOffset % 60) / 6}"
        }
        settingsOwner.setSetting("localeAndTz", "$language,$timezone")
    }

    @JvmStatic
    fun getTimeZone(settingsOwner: SettingsOwner): String? {
        val value = settingsOwner.getSetting("localeAndTz") ?: return null
        val localeAndTz = value.split(",")
        return if (localeAndTz.size == 2) localeAndTz[1] else null
    }

    @JvmStatic
    fun setTimeZone(settingsOwner: SettingsOwner, timezone: String) {
        // Without a stored language, the default locale's code is mapped through langCodesIds,
        // falling back to the "en" id, e.g. "ru" stores "9" and an unmapped "ja" stores "0".
        var lang = getLanguage(settingsOwner)
        if (lang == null) {
            val lc = Locale.getDefault().language
            var id = langCodesIds[lc]
            if (id == null){
                id = langCodesIds["en"]
            }
            lang = id.toString()
        }
        settingsOwner.setSetting("localeAndTz", "$lang,$timezone")
    }

    @JvmStatic
    fun getInterval(settingsOwner: SettingsOwner): String? = settingsOwner.getSetting("uploadInterval")

    @JvmStatic
    fun setInterval(settingsOwner: SettingsOwner, interval: String?) {
        // The interval must be non-null; !! throws a NullPointerException otherwise, and the same
        // holds for the other String? setters here.
        settingsOwner.setSetting("uploadInterval", interval!!)
    }

    @JvmStatic
    fun getPhonebook(settingsOwner: SettingsOwner): List<WContact> {
        val result: MutableList<WContact> = ArrayList()
        val phones = settingsOwner.getSetting("phones")
        if (phones != null && phones.isNotEmpty()) {
            val split = phones.split(",")
            // Pairs are number then name, so an odd part count discards the whole phonebook; e.g.
            // "111,Ann,222,Bob" gives two contacts, "111,Ann,222" gives none.
            if (split.isNotEmpty() && split.size % 2 == 0) {
                var i = 0
                while (i < split.size) {
                    // Name goes first to the constructor, matching the (name, number)
                    // destructuring in phonebookToString.
                    result.add(WContact(split[i + 1], split[i]))
                    i += 2
                }
            }
        }
        return result
    }

    @JvmStatic
    fun phonebookToString(contacts: List<WContact>): String {
        val st = StringBuilder()
        for ((name, number) in contacts) {
            st.append(number)
                    .append(',')
                    .append(name.replace(",".toRegex(), ""))
                    .append(',')
        }
        if (st.isNotEmpty()) {
            st.deleteCharAt(st.length - 1)
        }
        return st.toString()
    }

    @JvmStatic
    fun setPhonebook(settingsOwner: SettingsOwner, phonebook: String?) {
        settingsOwner.setSetting("phones", phonebook!!)
    }

    @JvmStatic
    fun getPhonebookCount(settingsOwner: SettingsOwner): Int {
        // Missing key gives 0; present but malformed text also gives 0 through getPhonebook's
        // empty list.
        return if (settingsOwner.getSetting("phones") == null) {
            0
        } else getPhonebook(settingsOwner).size
    }

    @JvmStatic
    fun getRingProgile(settingsOwner: SettingsOwner): String? = settingsOwner.getSetting("profile")

    @JvmStatic
    fun setRingmode(settingsOwner: SettingsOwner, ringmode: String?) {
        settingsOwner.setSetting("profile", ringmode!!)
    }

    @JvmStatic
    fun setReminders(settingsOwner: SettingsOwner, reminders: String?) {
        settingsOwner.setSetting("reminders", reminders!!)
    }

    @JvmStatic
    fun getSilenceIntervals(settingsOwner: SettingsOwner): List<WInterval> = getIntervals("silenceTimeIntervals", settingsOwner, 3)

    @JvmStatic
    fun setSleepingTime(settingsOwner: SettingsOwner, intervals: String?) {
        settingsOwner.setSetting("sleepingTime", intervals!!)
    }

    @JvmStatic
    fun setSilenceIntervals(settingsOwner: SettingsOwner, intervals: String?) {
        settingsOwner.setSetting("silenceTimeIntervals", intervals!!)
    }

    @JvmStatic
    fun getSilenceIntervalsCount(settingsOwner: SettingsOwner): Int = getActiveIntervalsCount("silenceTimeIntervals", settingsOwner, 3)

    @JvmStatic
    fun isPedoEnabled(settingsOwner: SettingsOwner): Boolean = getIntValue("pedo", settingsOwner, 0) == 1

    @JvmStatic
    fun setPedoEnabled(settingsOwner: SettingsOwner, pedoEnabled: Boolean) {
        settingsOwner.setSetting("pedo", if (pedoEnabled) SETTING_ENABLED else SETTING_DISABLED)
    }

    @JvmStatic
    fun getPedoIntervals(settingsOwner: SettingsOwner): List<WInterval> = getIntervals("walkingTimeIntervals", settingsOwner, 3)

    @JvmStatic
    fun setPedoIntervals(settingsOwner: SettingsOwner, intervals: String?) {
        settingsOwner.setSetting("walkingTimeIntervals", intervals!!)
    }

    @JvmStatic
    fun getPedoIntervalsCount(settingsOwner: SettingsOwner): Int = getActiveIntervalsCount("walkingTimeIntervals", settingsOwner, 3)

    fun getChildAge(settingsOwner: SettingsOwner): String? = settingsOwner.getSetting(Const.SETTING_CHILD_AGE_VALUE)

    fun getChildAgeInterval(settingsOwner: SettingsOwner): String? = settingsOwner.getSetting(Const.SETTING_CHILD_AGE_INTERVAL)

    /**
     * True only when the stored age interval text begins with "10"; a missing value gives false.
     */
    fun isChildAgeLessThan13(settingsOwner: SettingsOwner): Boolean = getChildAgeInterval(settingsOwner)?.startsWith("10") ?: false

    @JvmStatic
    fun setExactRoute(settingsOwner: SettingsOwner, isEnabled: Boolean) {
        settingsOwner.setSetting("exactRoute", if (isEnabled) "1" else "0")
    }

    @JvmStatic
    fun isExactRouteEnabled(settingsOwner: SettingsOwner): Boolean = "1" == settingsOwner.getSetting("exactRoute")

    fun setSuccessInvites(settingsOwner: SettingsOwner, count: Int) {
        settingsOwner.setSetting("successInvites", "$count")
    }

    fun getSuccessInvites(settingsOwner: SettingsOwner): Int {
        // A missing or non-numeric value gives 0.
        return try {
            settingsOwner.getSetting("successInvites")!!.toInt()
        } catch (ignored: Exception) {
            0
        }
    }

    @Suppress("SameParameterValue")
    private fun getIntervals(key: String?, settingsOwner: SettingsOwner, intervalsCount: Int): MutableList<WInterval> {
        val result: MutableList<WInterval> = ArrayList()
        val intervals = settingsOwner.getSetting(key!!)
        if (intervals != null) {
            val list = intervals.split(",")
            for (x in list) {
                val interval = x.split("-")
                if (interval.size == 2) {
                    val wi = WInterval()
                    wi.start = interval[0]
                    wi.end = interval[1]
                    result.add(wi)
                }
            }
        }
        while (result.size < intervalsCount) {
            val wi = WInterval.createInterval()
            result.add(wi)
        }
        while (result.size > intervalsCount) {
            result.removeAt(result.size - 1)
        }
        return result
    }

    @Suppress("SameParameterValue")
    fun getActiveIntervalsCount(key: String?, settingsOwner: SettingsOwner, intervalsCount: Int): Int {
        val intervals = getIntervals(key, settingsOwner, intervalsCount)
        var result = 0
        for (interval in intervals) {
            if (interval.start != interval.end) {
                result++
            }
        }
        return result
    }

    @JvmStatic
    fun intervalsToString(intervals: List<WInterval>): String {
        val st = StringBuilder()
        for (w in intervals) {
            st.append(w.start)
                    .append('-')
                    .append(w.end)
                    .append(',')
        }
        if (st.isNotEmpty()) {
            st.deleteCharAt(st.length - 1)
        }
        return st.toString()
    }

    @JvmStatic
    fun getWhiteList(settingsOwner: SettingsOwner): List<WContact> {
        val result: MutableList<WContact> = ArrayList()
        val whitelist = settingsOwner.getSetting("whitelist")
        // Only numbers are stored, so each contact gets an empty name; an empty string gives an
        // empty list.
        if (whitelist != null && whitelist.isNotEmpty()) {
            val split = whitelist.split(",")
            for (str in split) {
                result.add(WContact("", str))
            }
        }
        return result
    }

    @JvmStatic
    fun getWhiteListCount(settingsOwner: SettingsOwner): Int? {
        return if (settingsOwner.getSetting("whitelist") == null) {
            null
        } else getWhiteList(settingsOwner).size
    }

    fun getLastCompletedTask(settingsOwner: SettingsOwner): String? = settingsOwner.getSetting(Const.SETTING_LAST_COMPLETED_TASK)

    @JvmStatic
    fun phonesToString(phones: List<WContact>): String {
        val st = StringBuilder()
        for ((_, number) in phones) {
            st.append(number)
                    .append(',')
        }
        if (st.isNotEmpty()) {
            st.deleteCharAt(st.length - 1)
        }
        return st.toString()
    }

    @JvmStatic
    fun setWhiteList(settingsOwner: SettingsOwner, phonebook: String?) {
        settingsOwner.setSetting("whitelist", phonebook!!)
    }

    @JvmStatic
    fun isLbsEnabled(settingsOwner: SettingsOwner): Boolean {
        val v = settingsOwner.getSetting("lbsUsing")
        // Accepts "1" or "true" as enabled, although setLbsEnabled only ever writes "1" or "0".
        return "1" == v || "true" == v
    }

    @JvmStatic
    fun setLbsEnabled(settingsOwner: SettingsOwner, enabled: Boolean) {
        settingsOwner.setSetting("lbsUsing", if (enabled) "1" else "0")
    }

    fun getIntValue(key: String?, settingsOwner: SettingsOwner, defaultValue: Int): Int {
        // A missing key or non-integer text falls back to defaultValue through the caught
        // exception.
        val stringValue = settingsOwner.getSetting(key!!)
        return try {
            stringValue!!.toInt()
        } catch (ignored: Exception) {
            defaultValue
        }
    }

    fun getIntValue(stringValue: String?, defaultValue: Int): Int {
        return try {
            stringValue!!.toInt()
        } catch (ignored: Exception) {
            defaultValue
        }
    }

    fun isCanShowRingDialog(settingsOwner: SettingsOwner): Boolean {
        // Compares the stored value as an integer; missing or non-numeric gives -1 and so false.
        return getIntValue("android_app_version", settingsOwner, -1) > 185000
    }

    fun isSOSMode(settingsOwner: SettingsOwner): Boolean {
        return getIntValue("sos", settingsOwner, 0) == 1
    }

    @JvmStatic
    fun isPowerOff(settingsOwner: SettingsOwner): Boolean {
        return getIntValue("poweroff", settingsOwner, 0) == 1
    }

    @JvmStatic
    fun isRemovalSensor(settingsOwner: SettingsOwner): Boolean {
        // The default of 1 makes an absent key read as false; only a stored "0" gives true.
        return getIntValue("removalSensor", settingsOwner, 1) == 0
    }

    fun hasNotActualDeviceToken(settingsOwner: SettingsOwner): Boolean {
        return getIntValue("hasNotActualDeviceToken", settingsOwner, 0) == 1
    }

    @JvmStatic
    fun isSendSosSmsEnabled(settingsOwner: SettingsOwner): Boolean {
        val v = settingsOwner.getSetting("sosSms")
        return "1" == v || "true" == v
    }

    @JvmStatic
    fun setSendSosSmsEnabled(settingsOwner: SettingsOwner, enabled: Boolean) {
        settingsOwner.setSetting("sosSms", if (enabled) "1" else "0")
    }

    fun is20MinutesForFeedbackGranted(settingsOwner: SettingsOwner): Boolean {
        return getIntValue("20MinutesForFeedbackGranted", settingsOwner, 0) == 1
    }

    @JvmStatic
    fun getWPassword(settingsOwner: SettingsOwner): String? = settingsOwner.getSetting("password")

    @JvmStatic
    fun setSosNumbers(settingsOwner: SettingsOwner, numbers: Array<String?>) {
        // Null entries are skipped and leave that slot's stored value unchanged.
        for (i in numbers.indices) {
            val number = numbers[i]
            if (number != null) {
                settingsOwner.setSetting(sosNumbersKeys[i], number)
            }
        }
    }

    @JvmStatic
    fun setMainNumbers(settingsOwner: SettingsOwner, numbers: Array<String?>) {
        for (i in numbers.indices) {
            val number = numbers[i]
            if (number != null) {
                settingsOwner.setSetting(mainNumbersKeys[i], number)
            }
        }
    }

    @JvmStatic
    fun getWatchDailerEnabled(settingsOwner: SettingsOwner): Boolean {
        val v = settingsOwner.getSetting("dialer")
        // An absent key reads as enabled; otherwise only "1" does.
        return v == null || "1".equals(v, ignoreCase = true)
    }

    @JvmStatic
    fun setWatchDailerEnabled(settingsOwner: SettingsOwner, enabled: Boolean) {
        settingsOwner.setSetting("dialer", if (enabled) "1" else "0")
    }

    @JvmStatic
    fun hasNotFMKApp(settingsOwner: SettingsOwner): Boolean {
        return "1".equals(settingsOwner.getSetting(Const.SETTING_CHILD_HAS_NOT_FMK_APP), ignoreCase = true)
    }

    fun getEventsUpdateTime(settingsOwner: SettingsOwner): Long {
        return try {
            val lastUpdate = settingsOwner.getSetting("hasNewEvents")
            // Missing or unparseable text ends in the catch and gives 0.
            CalendarUtils.getDateFormatServerZ().parse(lastUpdate).time
        } catch (e: Exception) {
            0
        }
    }

    fun isContainOffer(settingsOwner: SettingsOwner): Boolean {
        // Needs the key to exist and its value to be non-empty.
        if (!settingsOwner.hasSetting(Const.SETTING_OFFER)) return false
        val offer = settingsOwner.getSetting(Const.SETTING_OFFER)
        return !TextUtils.isEmpty(offer)
    }

    fun getGracePeriodOffer(settingsOwner: SettingsOwner): GracePeriodOffer? {
        val offerSetting = settingsOwner.getSetting(Const.SETTING_GRACE_PERIOD_OFFER)
        try {
            val gson = Gson()
            // Gson returns null for null input, and malformed JSON is caught, so both cases return
            // null.
            return gson.fromJson(offerSetting, GracePeriodOffer::class.java)
        } catch (e: Exception) {
            // do nothing
        }
        return null
    }

    fun getMinutesGracePeriodOffer(settingsOwner: SettingsOwner): GracePeriodOffer? {
        val offerSetting = settingsOwner.getSetting(Const.SETTING_MINUTES_GRACE_PERIOD_OFFER)
        try {
            val gson = Gson()
            return gson.fromJson(offerSetting, GracePeriodOffer::class.java)
        } catch (e: Exception) {
            // do nothing
        }
        return null
    }

    @JvmStatic
    fun getOffer(settingsOwner: SettingsOwner): Offer? {
        val offerSetting = settingsOwner.getSetting(Const.SETTING_OFFER)
        if (!TextUtils.isEmpty(offerSetting))
            // Missing or empty text returns null without calling Offer.parse.
            return Offer.parse(offerSetting)
        return null
    }

    @JvmStatic
    fun isShowYearDiscountNeeded(settingsOwner: SettingsOwner): Boolean {
        return settingsOwner.getSetting(Const.SETTING_YEAR_DISCOUNT) == "true"
    }

    fun isContainKids360Offer(settingsOwner: SettingsOwner): Boolean {
        if (!settingsOwner.hasSetting(Const.SETTING_KIDS_360)) return false
        val offer = settingsOwner.getSetting(Const.SETTING_KIDS_360)
        return !TextUtils.isEmpty(offer)
    }

    fun getKids360Offer(settingsOwner: SettingsOwner): Kids360Offer? {
        val offerSetting = settingsOwner.getSetting(Const.SETTING_KIDS_360)
        // Passes the text through unchecked, so missing or empty values are left to
        // Kids360Offer.parse.
        return Kids360Offer.parse(offerSetting)
    }

    @JvmStatic
    fun getFreeMinutesPopupUrl(settingsOwner: SettingsOwner): String? {
        // ChildProvider is fetched from Koin on each call.
        val childProvider: ChildProvider = KoinJavaComponent.get(ChildProvider::class.java)
        // The fixed popup link is used only when the network check is not DE and the current child
        // is Android; a null current child falls back to the stored setting.
        return if (!MobileNetworksUtils.isDE(App.CONTEXT) && childProvider.current?.isAndroid() == true) {
            Const.LINK_MUNUTES_POPUP
        } else settingsOwner.getSetting(Const.SETTING_FREE_MINUTES)
    }

    fun getChildAchievementPopupUrl(settingsOwner: SettingsOwner): String? {
        val offerSetting = settingsOwner.getSetting(Const.SETTING_CHILD_ACHIEVEMENT)
        return offerSetting
    }

    fun getParentEmail(settingsOwner: SettingsOwner): String? {
        return settingsOwner.getSetting(Const.SETTING_EMAIL_ON_REG)
    }

    fun getEmailConfirmed(settingsOwner: SettingsOwner): String? {
        return settingsOwner.getSetting(Const.SETTING_EMAIL_CONFIRMED)
    }

    @JvmStatic
    fun isChildStatEnabled(settingsOwner: SettingsOwner): Boolean {
        val value = settingsOwner.getSetting(Const.SETTING_DISABLE_STAT)
        // Absent or "0" means enabled; any other stored value disables it.
        return value == null || value == "0"
    }

    @JvmStatic
    fun setWatchServer(settingsOwner: SettingsOwner, value: String?) {
        settingsOwner.setSetting(Const.SETTING_WATCH_SERVER, value!!)
    }

    fun getWatchServer(settingsOwner: SettingsOwner): String? {
        return settingsOwner.getSetting(Const.SETTING_WATCH_SERVER)
    }

    @JvmStatic
    fun isFmkWatchServer(settingsOwner: SettingsOwner): Boolean {
        // Exact, case-sensitive match against "fmk".
        return "fmk" == settingsOwner.getSetting(Const.SETTING_WATCH_SERVER)
    }

    fun getAliceIconValue(settingsOwner: SettingsOwner): String? {
        return settingsOwner.getSetting(Const.SETTING_ALICE_ICON)
    }
}
