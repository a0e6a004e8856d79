package org.nordatra.family.parent

import java.io.Serializable
import org.nordatra.auth.SettingsOwner
import org.nordatra.family.parent.trash.ChildLocation
import org.nordatra.family.parent.trash.HistoryLocationRecord2
import unnamed.ChildStatus

/**
 * A child connected to the parent. [childId] is the child's user id, [id] the id of the relation
 * between parent and child (updates and deletions are keyed by it). Stored as JSON by Gson, which
 * runs no constructor: callers restoring a child call [ensureSettings].
 */
class Child(@JvmField var childId: String? = null) : SettingsOwner, Serializable {

    @JvmField var id: String = ""
    @JvmField var name: String = ""
    @JvmField var photo: String = ""
    @JvmField var gender: String? = null
    /** "android", "ios" or "watch". */
    @JvmField var deviceType: String? = null
    @JvmField var deviceUid: String? = null
    /** The device's own id and token as the server has them (a watch's id and its IMEI). */
    @JvmField var deviceId: String? = null
    @JvmField var deviceToken: String? = null
    @JvmField var status: ChildStatus? = null
    @JvmField var parentName: String? = null
    @JvmField var todoPoints: String = "0"
    @JvmField var battery: Int = -1
    @JvmField var warningsWereSet: Boolean = false
    /** The last location the server gave for the child. */
    @JvmField var childLocation: ChildLocation? = null
    /** The child's latest points as the server gives them, oldest first; none while it sent none. */
    @JvmField var latestCoords: List<HistoryLocationRecord2>? = null
    /** The child is a connection request the parent has not answered yet. */
    @JvmField var isQuery: Boolean = false

    /** Seconds left until a watch's free time ends, as the backend gives them (the watch paywall's slide). */
    @JvmField var secondsToSwitch: String? = null
    /** A watch's reconnection as the backend gives it: it goes back to SeTracker, its link to this app is up. */
    @JvmField var willSwitchToSeTracker: Boolean = false
    @JvmField var watchConnectionEstablished: Boolean = false

    private var settings: MutableMap<String, String>? = HashMap()

    /** Whether the server has given a location for the child. */
    fun hasLocation(): Boolean = childLocation?.hasLocation() == true

    /** A watch counts as connected once it has sent its first location. */
    val isWStateConnected: Boolean
        get() = hasLocation()

    fun isWatch(): Boolean = deviceType == DEVICE_WATCH

    fun isAndroid(): Boolean = deviceType == DEVICE_ANDROID

    fun isIOS(): Boolean = deviceType == DEVICE_IOS

    /**
     * The child's device as the subscription paywall is told of it (its "deviceType" extra): 1 an
     * Android phone, 2 an iPhone, 3 a watch; none while the device is not known.
     */
    fun getDeviceTypeForSubscription(): Int? = when {
        isAndroid() -> 1
        isIOS() -> 2
        isWatch() -> 3
        else -> null
    }

    /** A watch sold with its own licence: the server marks it with the "watchWithLicense" setting. */
    val isWatchWithLicense: Boolean
        get() = hasSetting(SETTING_WATCH_WITH_LICENSE)

    val isApproved: Boolean
        get() = status == ChildStatus.approved

    @get:JvmName("isGirlValue")
    val isGirl: Boolean
        get() = gender == GENDER_GIRL

    /** The gender checks, in the call form most callers use (isBoy() below too). */
    fun isGirl(): Boolean = isGirl

    @get:JvmName("isBoyValue")
    val isBoy: Boolean
        get() = gender == GENDER_BOY

    fun isBoy(): Boolean = isBoy

    fun hasName(): Boolean = name.isNotEmpty()

    /** Whether the child gets tasks picked for it automatically (its "autoTasks" setting). */
    val isAutoTasksEnabled: Boolean
        get() = getSetting(SETTING_AUTO_TASKS) == "1"

    /** Whether automatic tasks are offered for the child (its "autoTasksAvailable" setting). */
    val autoTaskAvailable: Boolean
        get() = getSetting(SETTING_AUTO_TASKS_AVAILABLE) == "1"

    /** How many of the child's done tasks wait for the parent's approval (its "unacceptedTasks" setting). */
    val unacceptedTasksQuantity: Int
        get() = getSetting("unacceptedTasks")?.toIntOrNull() ?: 0

    fun isExactRouteEnabled(): Boolean = getSetting(SETTING_EXACT_ROUTE) == "1"

    fun setExactRoute(enabled: Boolean) = setSetting(SETTING_EXACT_ROUTE, if (enabled) "1" else "0")

    /** Gson leaves the settings map null when the stored JSON has none. */
    fun ensureSettings() {
        if (settings == null) settings = HashMap()
    }

    /** Replaces all settings with [newSettings]. */
    fun changeSettings(newSettings: MutableMap<String, String>) {
        settings = newSettings
    }

    override fun getSetting(key: String): String? = settings?.get(key)

    override fun setSetting(key: String, value: String?) {
        ensureSettings()
        if (value == null) settings!!.remove(key) else settings!![key] = value
    }

    /** A setting read as a number; [default] when it is missing or not a number. */
    fun getIntSetting(key: String, default: Int): Int = getSetting(key)?.toIntOrNull() ?: default

    /** The version of the app on the child's device, under its platform's key; -1 when unknown. */
    val appVersion: Int
        get() = getIntSetting(if (isAndroid()) "android_app_version" else "ios_app_version", -1)

    /** The phone number of the SIM in the child's watch, as its settings hold it. */
    var devicePhoneNumber: String?
        get() = getSetting("phone")
        set(value) = setSetting("phone", value)

    /** The model of the child's device, as its settings report it; empty when unknown. */
    val deviceModel: String
        get() = getSetting("device_model").orEmpty()

    /** The Android API level of the child's device; -1 when unknown. */
    fun getSDKInt(): Int = getIntSetting("android_sdk_int", -1)

    /** The day's step count that the child's device reports (0 when none). */
    val steps: Int
        get() = getIntSetting("steps", 0)

    /** When the child was registered, in milliseconds (its "registrationTime" setting); 0 when unknown. */
    val registrationTime: Long
        // The setting's name and its milliseconds are a guess: the first commit's Child had none.
        get() = getSetting("registrationTime")?.toLongOrNull() ?: 0L

    override val immutableSetting: Map<String, String>
        get() = HashMap(settings ?: emptyMap())

    override fun toString(): String = "Child(childId=$childId, id=$id, status=$status, deviceType=$deviceType)"

    companion object {
        const val DEVICE_ANDROID = "android"
        const val DEVICE_IOS = "ios"
        const val DEVICE_WATCH = "watch"
        const val GENDER_GIRL = "female"
        const val GENDER_BOY = "male"
        const val SETTING_EXACT_ROUTE = "exactRoute"
        const val SETTING_WATCH_WITH_LICENSE = "watchWithLicense"
        const val SETTING_AUTO_TASKS = "autoTasks"
        const val SETTING_AUTO_TASKS_AVAILABLE = "autoTasksAvailable"
    }
}
