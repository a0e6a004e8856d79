/*
 * Extension accessors that derive status and display values for a child: SOS mode, whether its
 * last fix is fresh, app-removed state, name fallbacks, unread chat, sound mode, photo URL and a
 * localized "last seen" text. Location freshness and the last-seen text both correct the fix time
 * by DateTimeUtils.clockOffsetMs. Most accessors accept a null receiver and yield false or null
 * for it. The last-seen text comes from getTimeOfLastLocationCheck, which sets the time zone and
 * time of DateTimeUtils' shared calendars before comparing them.
 */
package org.nordatra.app.classes

import android.content.Context
import java.util.Date
import java.util.Locale
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.services.ChatTask
import org.nordatra.app.utils.StaticServerResource
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.family.parent.trash.ChildLocation
import org.koin.core.context.GlobalContext
import ru.hnau.androidutils.context_getters.StringGetter
import ru.hnau.jutils.TimeValue
import ru.hnau.jutils.takeIfNotEmpty
import unnamed.DateTimeUtils

/**
 * Fixes 30 minutes old or older count as outdated in actualLocation.
 */
private val LOCATION_IS_OUTDATED_OLDNESS = TimeValue.MINUTE * 30

val Child?.isInSosMode: Boolean
    get() = this != null && UserSettings.isSOSMode(this)

/**
 * Null when there is no fix or it is 30 minutes or older; a negative oldness, with the fix ahead
 * of corrected now, still counts as fresh.
 */
val Child?.actualLocation: ChildLocation?
    get() = this?.childLocation?.takeIf { location ->
        location.oldness < LOCATION_IS_OUTDATED_OLDNESS
    }

val Child?.appRemoved: Boolean
    get() = (this != null && UserSettings.hasNotActualDeviceToken(this)) && actualLocation == null

val Child?.nameOrPlaceholder: StringGetter
    get() = this?.name?.takeIfNotEmpty()?.let { StringGetter(it) }
        ?: StringGetter(R.string.empty_child_name_placeholder)

/**
 * A null child or id, or any exception from ChatTask.hashNewMessages, yields false.
 */
val Child?.hasUnreadChatMessages: Boolean
    get() = this
        ?.childId
        ?.let { childId ->
            runCatching {
                ChatTask.hashNewMessages(childId)
            }.getOrNull()
        } ?: false

/**
 * Age of the fix, with the same clock offset (DateTimeUtils.clockOffsetMs) as getTimeOfLastLocationCheck;
 * negative if time is ahead of corrected now.
 */
val ChildLocation.oldness: TimeValue
    get() = System.currentTimeMillis().let { currentTime ->
        TimeValue(currentTime - time - DateTimeUtils.clockOffsetMs)
    }

val Child?.isConnectingWatch: Boolean
    get() = this != null && this.isWatch() && !isWStateConnected

val Child?.soundMode: ChildSoundMode?
    get() = this?.let { ChildSoundMode.fromChild(it) }

val Child?.photoUrl: String?
    get() = StaticServerResource.convertImageUrl(this?.photo?.takeIfNotEmpty())



val ChildLocation?.lastLocationTimeInfo: String?
    get() = this?.time?.let { time ->
        time.lastLocationTimeInfo
    }

val Long.lastLocationTimeInfo: String
    get() = getTimeOfLastLocationCheck(this)


/**
 * Uses this child's fix time, but the wording goes through the private overload below, which takes
 * the gendered prefix from the currently selected child.
 */
val Child?.lastLocationTimeInfo: String?
    get() = this?.childLocation?.let { location ->
        location.lastLocationTimeInfo
    }

private fun getTimeOfLastLocationCheck(timeInMillis: Long): String {
    // ChildrenUtils comes from the global Koin context rather than from a parameter.
    val childrenUtils: ChildrenUtils = GlobalContext.get().get()
    val child = childrenUtils.getSelectedChild()
    return getTimeOfLastLocationCheck(child, timeInMillis)
}

fun getTimeOfLastLocationCheck(
    child: Child,
    timeInMillis: Long
): String {
    // Girl-specific or default prefix, followed by one space.
    val wasHereFormat: String =
        App.CONTEXT.getString(if (child.isGirl) R.string.was_here_map_female else R.string.childdetails_00) + " "
    var lastSeen: String
    // A time of zero or less means no known fix and gives the childdetails_10 text without any
    // prefix.
    if (timeInMillis > 0) {
        // Whole minutes after the clock correction, by integer division; with zero offset, a fix
        // 90 s old gives 1.
        val minutesAgo = (System.currentTimeMillis() - timeInMillis - DateTimeUtils.clockOffsetMs) / 1000 / 60
        // Fix time shifted by the offset; used for the day comparison and for the printed date and
        // time.
        val dateLocation = Date(timeInMillis + DateTimeUtils.clockOffsetMs)
        // Both calendars use UTC, one holding the corrected fix time and one the raw current time,
        // so isSameDay compares UTC dates.
        DateTimeUtils.calendar.timeZone = DateTimeUtils.utcZone
        DateTimeUtils.calendar.time = dateLocation
        DateTimeUtils.shiftedCalendar.timeZone = DateTimeUtils.utcZone
        DateTimeUtils.shiftedCalendar.timeInMillis = System.currentTimeMillis()
        lastSeen = wasHereFormat + when {
            // Zero or negative minutes, meaning a fix under a minute old or one ahead of now, take
            // the childdetails_06 text.
            minutesAgo <= 0 -> {
                App.CONTEXT.getString(R.string.childdetails_06)
            }

            minutesAgo < 60 -> {
                // Under an hour the minute count is formatted in, e.g. 45 for a fix 45 minutes
                // old.
                App.CONTEXT.getString(R.string.childdetails_07, minutesAgo)
            }

            // An hour or more but on the same UTC day shows only the time; other days also show
            // day and month.
            DateTimeUtils.isSameDay(DateTimeUtils.calendar, DateTimeUtils.shiftedCalendar) -> {
                App.CONTEXT.getString(
                    R.string.childdetails_08,
                    DateTimeUtils.getTimeFormat(true).format(dateLocation)
                )
            }

            else -> {
                // таймзона всегда GMT, VERY SAD BUT TRUE
                App.CONTEXT.getString(
                    R.string.childdetails_09,
                    DateTimeUtils.getDayMonthFormat().format(dateLocation),
                    DateTimeUtils.getTimeFormat(true).format(dateLocation)
                )
            }
        }
    } else {
        lastSeen = App.CONTEXT.getString(R.string.childdetails_10)
    }
    return lastSeen
}

/**
 * Returns the name when it is not empty; otherwise a son or daughter label chosen by isBoy when
 * gender is set, else the generic placeholder. Only the fallback label is lowercased, with the
 * default locale, and a real name never is.
 */
fun Child.getTitle(context: Context, toLowerCaseIfNotName: Boolean = false): String {
    return name.ifEmpty {
        (gender.takeIf { !it.isNullOrEmpty() }?.let {
            if (isBoy) {
                context.getString(R.string.first_session_pingo_dialog_action_son)
            } else {
                context.getString(R.string.first_session_pingo_dialog_action_daughter)
            }
        }
            ?: context.getString(R.string.empty_child_name_placeholder))
            .run { if (toLowerCaseIfNotName) this.lowercase(Locale.getDefault()) else this }
    }
}
