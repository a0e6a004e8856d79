/*
 * Reads and writes a watch's settings, which a SettingsOwner keeps as strings, and converts them
 * to and from typed values. Booleans are stored as "1"/"0", contacts and time intervals as
 * comma-joined text, and language and timezone share one "localeAndTz" value of the form
 * "language,timezone". Getters parse these strings back and fall back to defaults, null or empty
 * lists when a value is missing or malformed. The two setters for "localeAndTz" first read the
 * other half from immutableSetting so that it is kept. Functions that take a map parse offer
 * values with Offer, AppOffer or Gson.
 */
package unnamed

import org.nordatra.app.classes.WContact

import android.text.TextUtils
import com.google.gson.Gson
import java.util.Locale

object WatchSettingsHelper {
    /**
     * setCenterNumbers picks the key by array index, so the array passed to it must have at most
     * two entries.
     */
    private val centerNumberSettings = arrayOf("centerCENTER", "centerSLAVE")
    private val sosNumberSettings = arrayOf("numberSOS1", "numberSOS2", "numberSOS3")
    /**
     * Maps a Locale language code to the numeric id that setTimezone writes as the first half of
     * "localeAndTz" when no language is stored yet; the init block fills it.
     */
    private val LANGUAGE_CODES: MutableMap<String, Int> = HashMap()
    @JvmField
    val DEFAULT_LANGUAGE_ID: Int

    @JvmStatic
    fun isWatchServer(settingsOwner: SettingsOwner): Boolean {
        // Calling equals with a null argument gives false, so a missing server setting counts as
        // not matching.
        return "fmk".equals(settingsOwner.getSetting(SettingKeys.SETTING_WATCH_SERVER))
    }

    @JvmStatic
    fun isLbsUsing(settingsOwner: SettingsOwner): Boolean {
        val lbsUsing = settingsOwner.getSetting("lbsUsing")
        // Accepts both "1" and "true", although setLbsUsing only ever writes "1" or "0".
        return "1" == lbsUsing || "true" == lbsUsing
    }

    @JvmStatic
    fun isPedometerEnabled(settingsOwner: SettingsOwner): Boolean {
        // A missing or non-numeric value falls back to 0, which means disabled.
        val pedo = getIntSetting("pedo", settingsOwner, 0)
        return pedo == 1
    }

    @JvmStatic
    fun isSosSmsEnabled(settingsOwner: SettingsOwner): Boolean {
        val sosSms = settingsOwner.getSetting("sosSms")
        return "1" == sosSms || "true" == sosSms
    }

    // Encodes contacts as "phone,name" pairs; commas are stripped from names.
    @JvmStatic
    fun encodeContacts(contacts: List<WContact>): String {
        val sb = StringBuilder()
        for (contact in contacts) {
            val name = contact.name
            sb.append(contact.phone)
            sb.append(',')
            sb.append(name.replace(",".toRegex(), ""))
            sb.append(',')
        }
        // Drops the trailing separator, so [("111","Ann"),("222","Bo")] gives "111,Ann,222,Bo". An
        // empty list gives "".
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    fun hasSettingValue(settings: Map<String, String>): Boolean {
        // Returns true only when the key is present and its value is neither null nor "".
        if (!settings.containsKey(SettingKeys.APP_OFFER)) {
            return false
        }
        return !TextUtils.isEmpty(settings[SettingKeys.APP_OFFER])
    }

    @JvmStatic
    fun encodePhones(phones: List<WContact>): String {
        // Writes numbers only, one field per contact, which is the layout getWhitelist splits on
        // commas.
        val sb = StringBuilder()
        for (contact in phones) {
            sb.append(contact.phone)
            sb.append(',')
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    @JvmStatic
    fun setLocaleWithOffset(settingsOwner: SettingsOwner, language: String) {
        var tz = getLocaleTimezone(settingsOwner.immutableSetting)
        if (tz == null) {
            val offsetMin = TimeZoneUtil.getUtcOffsetMinutes()
            // Builds hours and tenths of an hour. For 330 minutes: 330/60 = 5, 30/6 = 5, giving
            // "5.5". For -210: -210/60 = -3, abs(-30)/6 = 5, giving "-3.5".
            tz = "" + offsetMin / 60 + "." + Math.abs(offsetMin % 60) / 6
        }
        // The readers of this value accept it only if it splits into exactly two comma-separated
        // parts.
        settingsOwner.setSetting("localeAndTz", "$language,$tz")
    }

    @JvmStatic
    fun setLbsUsing(settingsOwner: SettingsOwner, value: Boolean) {
        settingsOwner.setSetting("lbsUsing", if (value) "1" else "0")
    }

    @JvmStatic
    fun setCenterNumbers(settingsOwner: SettingsOwner, numbers: Array<String?>) {
        for (i in numbers.indices) {
            val number = numbers[i]
            // A null entry leaves the stored setting for that slot unchanged.
            if (number != null) {
                settingsOwner.setSetting(centerNumberSettings[i], number)
            }
        }
    }

    @JvmStatic
    fun setPedometerEnabled(settingsOwner: SettingsOwner, value: Boolean) {
        settingsOwner.setSetting("pedo", "" + (if (value) 1 else 0))
    }

    @JvmStatic
    fun setWalkingTimeIntervals(settingsOwner: SettingsOwner, encodedValue: String?) {
        // The string setters use !!, so passing null throws NullPointerException before anything
        // is written.
        settingsOwner.setSetting("walkingTimeIntervals", encodedValue!!)
    }

    @JvmStatic
    fun setPhones(settingsOwner: SettingsOwner, value: String?) {
        settingsOwner.setSetting("phones", value!!)
    }

    @JvmStatic
    fun setReminders(settingsOwner: SettingsOwner, value: String?) {
        settingsOwner.setSetting("reminders", value!!)
    }

    @JvmStatic
    fun setProfile(settingsOwner: SettingsOwner, value: String?) {
        settingsOwner.setSetting("profile", value!!)
    }

    @JvmStatic
    fun setSosSms(settingsOwner: SettingsOwner, value: Boolean) {
        settingsOwner.setSetting("sosSms", if (value) "1" else "0")
    }

    @JvmStatic
    fun setSilenceTimeIntervals(settingsOwner: SettingsOwner, encodedValue: String?) {
        settingsOwner.setSetting("silenceTimeIntervals", encodedValue!!)
    }

    @JvmStatic
    fun setSleepingTime(settingsOwner: SettingsOwner, encodedValue: String?) {
        settingsOwner.setSetting("sleepingTime", encodedValue!!)
    }

    /**
     * sosNumberSettings has three keys, so the array must hold at most three entries.
     */
    @JvmStatic
    fun setSosNumbers(settingsOwner: SettingsOwner, numbers: Array<String?>) {
        for (i in numbers.indices) {
            val number = numbers[i]
            if (number != null) {
                settingsOwner.setSetting(sosNumberSettings[i], number)
            }
        }
    }

    @JvmStatic
    fun setTimezone(settingsOwner: SettingsOwner, timezone: String) {
        var lang = getLocaleLanguage(settingsOwner.immutableSetting)
        if (lang == null) {
            val langId = LANGUAGE_CODES[Locale.getDefault().language]
            // A device language that is not in LANGUAGE_CODES falls back to "0".
            lang = "" + (langId ?: 0)
        }
        settingsOwner.setSetting("localeAndTz", "$lang,$timezone")
    }

    @JvmStatic
    fun setDialerEnabled(settingsOwner: SettingsOwner, value: Boolean) {
        settingsOwner.setSetting("dialer", if (value) "1" else "0")
    }

    @JvmStatic
    fun setWatchServer(settingsOwner: SettingsOwner, value: String?) {
        settingsOwner.setSetting(SettingKeys.SETTING_WATCH_SERVER, value!!)
    }

    @JvmStatic
    fun setWhitelist(settingsOwner: SettingsOwner, value: String?) {
        settingsOwner.setSetting("whitelist", value!!)
    }

    @JvmStatic
    fun getChildAge(settingsOwner: SettingsOwner): String? = settingsOwner.getSetting(SettingKeys.SETTING_CHILD_AGE_VALUE)

    /**
     * After parseIntervals the list has exactly defaultCount entries, so the result is between 0
     * and defaultCount. Only intervals whose start differs from their end are counted.
     */
    fun countDifferentIntervals(key: String?, settingsOwner: SettingsOwner, defaultCount: Int): Int {
        val intervals = parseIntervals(key, settingsOwner, defaultCount)
        var count = 0
        for (interval in intervals) {
            if (interval.start != interval.end) {
                count++
            }
        }
        return count
    }

    // Parses "start-end" pairs separated by commas and pads or trims the list to defaultCount.
    private fun parseIntervals(key: String?, settingsOwner: SettingsOwner, defaultCount: Int): List<TimeInterval> {
        val intervals: MutableList<TimeInterval> = ArrayList()
        val encoded = settingsOwner.getSetting(key!!)
        if (encoded != null) {
            val parts = encoded.split(",").toTypedArray()
            for (part in parts) {
                // Parts that do not split into exactly two pieces are skipped. For "8-9,bad,10-11"
                // this yields two intervals, and a stored "" yields none.
                val interval = part.split("-").toTypedArray()
                if (interval.size == 2) {
                    val timeInterval = TimeInterval()
                    timeInterval.start = interval[0]
                    timeInterval.end = interval[1]
                    intervals.add(timeInterval)
                }
            }
        }
        // With defaultCount 3 and one parsed interval, two intervals from createInterval are
        // appended; any extra intervals are removed from the end.
        while (intervals.size < defaultCount) {
            val interval = TimeInterval.createInterval()
            intervals.add(interval)
        }
        while (intervals.size > defaultCount) {
            intervals.removeAt(intervals.size - 1)
        }
        return intervals
    }

    @JvmStatic
    fun getLocaleLanguage(settings: Map<String, String?>): String? {
        val locale = settings["localeAndTz"]
        // Returns null when the value is missing or has a different number of parts, such as "5"
        // or "5,3,1".
        if (locale != null) {
            val parts = locale.split(",").toTypedArray()
            if (parts.size == 2) {
                return parts[0]
            }
        }
        return null
    }

    @JvmStatic
    fun parseLocation(settings: Map<String, String>): Offer? {
        val locationOffer = settings[SettingKeys.OFFER]
        // Offer.parse is never called when the value is null or "".
        return if (TextUtils.isEmpty(locationOffer)) {
            null
        } else Offer.parse(locationOffer)
    }

    @JvmStatic
    fun getWalkingTimeIntervals(settingsOwner: SettingsOwner): List<TimeInterval> = parseIntervals("walkingTimeIntervals", settingsOwner, 3)

    @JvmStatic
    fun getWalkingTimeCount(settingsOwner: SettingsOwner): Int = countDifferentIntervals("walkingTimeIntervals", settingsOwner, 3)

    fun getHasNewEventsMillis(settingsOwner: SettingsOwner): Long {
        // A missing value or text the format can't parse ends up in the catch block and yields 0.
        return try {
            val dateString = settingsOwner.getSetting("hasNewEvents")
            DateTimeUtils.getThreadDateTimeFormat().parse(dateString).time
        } catch (e: Exception) {
            0L
        }
    }

    // Phones are stored as comma-separated "phone,name" pairs.
    @JvmStatic
    fun getPhones(settingsOwner: SettingsOwner): List<WContact> {
        val phones: MutableList<WContact> = ArrayList()
        val s = settingsOwner.getSetting("phones")
        if (s != null && s.isNotEmpty()) {
            val parts = s.split(",").toTypedArray()
            // All pairs are discarded when the part count is odd. "111,Ann,222" has three parts
            // and so gives an empty list.
            if (parts.size != 0 && parts.size % 2 == 0) {
                var i = 0
                while (i < parts.size) {
                    val phone = parts[i]
                    // The first part of each pair is the phone and the second is the name, which
                    // is the order encodeContacts writes.
                    i++
                    val name = parts[i]
                    phones.add(WContact(name, phone))
                    i++
                }
            }
        }
        return phones
    }

    @JvmStatic
    fun getPhoneCount(settingsOwner: SettingsOwner): Int {
        // A setting that is present but malformed also gives 0, because getPhones then returns an
        // empty list.
        return if (settingsOwner.getSetting("phones") == null) 0 else getPhones(settingsOwner).size
    }

    @JvmStatic
    fun getProfile(settingsOwner: SettingsOwner): String? = settingsOwner.getSetting("profile")

    @JvmStatic
    fun getSilenceTimeIntervals(settingsOwner: SettingsOwner): List<TimeInterval> = parseIntervals("silenceTimeIntervals", settingsOwner, 3)

    @JvmStatic
    fun getSilenceTimeCount(settingsOwner: SettingsOwner): Int = countDifferentIntervals("silenceTimeIntervals", settingsOwner, 3)

    @JvmStatic
    fun getLocaleTimezone(settings: Map<String, String?>): String? {
        val locale = settings["localeAndTz"]
        if (locale != null) {
            val parts = locale.split(",").toTypedArray()
            if (parts.size == 2) {
                return parts[1]
            }
        }
        return null
    }

    @JvmStatic
    fun getPassword(settingsOwner: SettingsOwner): String? = settingsOwner.getSetting("password")

    @JvmStatic
    fun isDialerEnabled(settingsOwner: SettingsOwner): Boolean {
        val dialer = settingsOwner.getSetting("dialer")
        // A missing value means enabled. Otherwise only "1" (case ignored) enables it, matching
        // what setDialerEnabled writes.
        return dialer == null || "1".equals(dialer, ignoreCase = true)
    }

    fun getIntSetting(key: String?, settingsOwner: SettingsOwner, defaultValue: Int): Int {
        val setting = settingsOwner.getSetting(key!!)
        var value: Int
        value = try {
            // A missing value makes !! throw, and text that is not a number makes toInt throw.
            // Both cases are caught and return defaultValue.
            setting!!.toInt()
        } catch (e: Exception) {
            defaultValue
        }
        return value
    }

    @JvmStatic
    fun getWhitelist(settingsOwner: SettingsOwner): List<WContact> {
        val whitelist2: MutableList<WContact> = ArrayList()
        val whitelist = settingsOwner.getSetting("whitelist")
        if (whitelist != null && whitelist.isNotEmpty()) {
            // Each comma-separated number becomes a contact with an empty name. "1,,2" gives three
            // entries, one of them blank.
            for (number in whitelist.split(",").toTypedArray()) {
                whitelist2.add(WContact("", number))
            }
        }
        return whitelist2
    }

    @JvmStatic
    fun getWhitelistCount(settingsOwner: SettingsOwner): Int? {
        // Returns null when the setting is missing but 0 when it is stored as "", which lets
        // callers tell the two cases apart.
        return if (settingsOwner.getSetting("whitelist") == null) null else getWhitelist(settingsOwner).size
    }

    /**
     * A missing setting gives false. Otherwise only "1" (case ignored) gives true.
     */
    @JvmStatic
    fun hasNotFmkApp(settingsOwner: SettingsOwner): Boolean = "1".equals(settingsOwner.getSetting(SettingKeys.SETTING_CHILD_HAS_NOT_FMK_APP), ignoreCase = true)

    @JvmStatic
    fun encodeIntervals(intervals: List<TimeInterval>): String {
        val sb = StringBuilder()
        for (interval in intervals) {
            sb.append(interval.start)
            sb.append('-')
            sb.append(interval.end)
            sb.append(',')
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    fun getProfileType(settings: Map<String, String>): AppOffer? {
        val offer = settings[SettingKeys.APP_OFFER]
        return AppOffer.parse(offer)
    }

    fun parseConfig(settings: Map<String, String>): GracePeriodOffer? {
        // Gson returns null for a null string. Malformed JSON throws, and the exception is caught
        // here, so both cases give null.
        val json = settings[SettingKeys.GRACE_PERIOD_OFFER]
        return try {
            val gson = Gson()
            gson.fromJson(json, GracePeriodOffer::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun parseAlternateConfig(settings: Map<String, String>): GracePeriodOffer? {
        // Same parsing as parseConfig, but it reads the alternate grace-period key.
        val json = settings[SettingKeys.ALTERNATE_GRACE_PERIOD_OFFER]
        return try {
            val gson = Gson()
            gson.fromJson(json, GracePeriodOffer::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun getLastCompletedTask(settingsOwner: SettingsOwner): String? {
        return settingsOwner.getSetting(SettingKeys.SETTING_LAST_COMPLETED_TASK)
    }

    fun isAppVersionSupported(settingsOwner: SettingsOwner): Boolean {
        // A missing or non-numeric version becomes -1, which fails the comparison.
        val version = getIntSetting("android_app_version", settingsOwner, -1)
        return version > 185000
    }

    /**
     * The init block runs when the object is first accessed, so LANGUAGE_CODES is filled before
     * any function reads it.
     */
    init {
        LANGUAGE_CODES["en"] = 0
        LANGUAGE_CODES["zh"] = 1
        LANGUAGE_CODES["pt"] = 3
        LANGUAGE_CODES["es"] = 4
        LANGUAGE_CODES["de"] = 5
        LANGUAGE_CODES["tr"] = 7
        LANGUAGE_CODES["vi"] = 8
        LANGUAGE_CODES["ru"] = 9
        LANGUAGE_CODES["fr"] = 10
        DEFAULT_LANGUAGE_ID = 8
    }
}
