/*
 * Reports notification settings to analytics only when they differ from the values last stored in
 * SharedPreferences. maybeSend runs on an IO coroutine scope and, under a mutex, starts at most
 * one active tracking job. That job builds an on/off map for the app-wide switch and for each
 * channel, compares it with the stored values, then tracks and saves it if anything changed; it
 * then does the same for channel sounds.
 */
package unnamed

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NotificationPermissionAndChannelsAnalytics(
    private val analytics: AnalyticsTracker,
    private val context: Context,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Most recent tracking job; it is read and replaced only while holding mutex, so overlapping
     * maybeSend calls do nothing while it is still active.
     */
    private var job: Job? = null

    private val scope = CoroutineScope(Dispatchers.IO)
    private val mutex = Mutex()
    private val notificationManagerLazy = lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * The returned Job is the outer launcher, which finishes right after starting or skipping the
     * inner job, so joining it does not wait for the analytics events.
     */
    fun maybeSend(): Job = scope.launch {
        mutex.withLock {
            if (job?.isActive == true) return@withLock
            job = scope.launch {
                buildAllStatusMap().let {
                    if (hasChanges(it)) {
                        analytics.track("notification_in_app_switcher", it)
                        saveStates(it)
                    }
                }

                // Only channels whose sound differs from the stored one are sent and saved; on a
                // first run nothing is stored, so every channel is included.
                buildChangedSoundsMap().takeIf { it.isNotEmpty() }?.let {
                    analytics.track("notifications_sound", it)
                    saveSounds(it)
                }
            }
        }
    }

    //все каналы включены если включено приложение + каждый из каналов индивидуально
    private fun buildAllStatusMap() = buildMap {
        // Without permission only the app-wide entry is built, so saved per-channel values stay
        // untouched. Example: granted gives {all:{set:on}, x:{set:on}}, revoked gives
        // {all:{set:off}}.
        if (canPostNotifications()) {
            put(ALL_KEY, statusMap(ON))
            putAll(buildChannelStatusMap())
        } else {
            put(ALL_KEY, statusMap(OFF))
        }
    }

    private fun buildChangedSoundsMap(): Map<String, String> {
        return notificationManager()
            .notificationChannels
            .filter { channel -> soundOf(channel) != savedSound(channel.id) }
            .associate { channel -> channel.id to soundOf(channel) }
    }

    private fun buildChannelStatusMap(): Map<String, Map<String, String>> {
        return notificationManager()
            .notificationChannels
            .associate {
                it.id to statusMap(if (isChannelOn(it)) ON else OFF)
            }
    }

    private fun statusMap(status: String): Map<String, String> {
        return mapOf(SET_KEY to status)
    }

    private fun notificationManager() = notificationManagerLazy.value


    private fun savedState(channelId: String): String {
        return sharedPreferences.getString(
            PREFIX + channelId,
            "off"
        ) ?: OFF
    }

    /**
     * Missing or blank stored values become null, which never equals the non-null result of
     * soundOf.
     */
    private fun savedSound(channelId: String): String? = sharedPreferences.getString(
        PREFIX_SOUND + channelId,
        ""
    )?.takeIf(String::isNotBlank)

    private fun hasSavedAllState(): Boolean {
        // Every saved status map contains the app-wide key, so its absence marks a first run.
        return sharedPreferences.getString(PREFIX + ALL_KEY, "") != ""
    }

    private fun hasChanges(newMap: Map<String, Map<String, String>>): Boolean {
        if (!hasSavedAllState()) {
            return true
        }
        // Only keys in the new map are checked. Example: saved all=on and new all=off returns true
        // at that entry.
        for (entry in newMap) {
            val channelId = entry.key

            val savedState = savedState(channelId)

            val newState = entry.value.getOrDefault(SET_KEY, OFF)

            if (savedState != newState) {
                return true
            }
        }
        return false
    }

    private fun isChannelOn(channel: NotificationChannel): Boolean {
        // A channel counts as off when its id is blank or its importance is IMPORTANCE_NONE; any
        // other importance counts as on.
        return when {
            channel.id.isBlank() -> false
            channel.importance == NotificationManager.IMPORTANCE_NONE -> false
            else -> true
        }
    }


    /**
     * Before Android 13 there is no runtime notification permission, so the check returns true
     * without querying.
     */
    private fun canPostNotifications(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    private fun saveState(channelId: String, set: String) {
        sharedPreferences.edit().apply {
            putString(
                PREFIX + channelId,
                set
            )
            apply()
        }
    }

    private fun saveStates(map: Map<String, Map<String, String>>) {
        map.forEach {
            saveState(it.key, it.value.getOrDefault(SET_KEY, OFF))
        }
    }

    private fun saveSounds(soundsMap: Map<String, String>) {
        // All sounds are written in one edit block and committed once at its end, unlike
        // saveState's per-channel edits.
        sharedPreferences.edit {
            soundsMap.forEach { (channelId, sound) ->
                putString(PREFIX_SOUND + channelId, sound)
            }
        }
    }

    /**
     * Uses the sound URI as a string, or "no" for a channel with no sound, so silent channels are
     * stored and compared too.
     */
    private fun soundOf(channel: NotificationChannel) = channel
        .sound
        ?.toString()
        ?: "no"

    private companion object {

        private const val PREFIX = "was_notification_channel_enabled_"
        private const val ON = "on"
        private const val OFF = "off"
        private const val SET_KEY = "set"
        private const val ALL_KEY = "all"
        private const val PREFIX_SOUND = "notification_sound_"
    }
}
