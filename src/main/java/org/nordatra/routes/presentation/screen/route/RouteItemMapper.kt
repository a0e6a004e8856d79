/*
 * Turns one route's event list into the flat list of rows shown on the route screen. map walks the
 * events once and remembers the row it built last. That row decides whether a new row gets a
 * divider and whether a StopsItem header is inserted before a run of middle stops. The first and
 * last events become place rows showing their start time, middle known or unknown events become
 * stop rows with a duration and an interval, and no-geo events become NoGeoItem rows wherever they
 * sit. Every time string comes from one lazily built formatter.
 */
package org.nordatra.routes.presentation.screen.route

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.nordatra.routes.domain.model.RouteModel
import org.nordatra.routes.presentation.screen.route.model.RouteItem
import org.nordatra.utils.CalendarUtils

class RouteItemMapper {

    /**
     * Built on first use from the default locale's best hour-and-minute pattern, so rows read like
     * 14:05 or 2:05 PM depending on the locale.
     */
    private val timeFormat: SimpleDateFormat by lazy {
        val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "HHmm")
        val df = SimpleDateFormat(pattern, Locale.getDefault())
        df
    }

    fun map(routeData: RouteModel.Data): List<RouteItem> {
        val result = mutableListOf<RouteItem>()
        // Holds the last event row built, never the StopsItem header, so the divider and header
        // checks compare against a real row.
        var prevItem: RouteItem? = null
        val lastIndex = routeData.events.lastIndex
        routeData.events.forEachIndexed { index, item ->
            val model: RouteItem? = when (item) {
                is RouteModel.Data.RouteEventModel.KnownPlaceEventModel -> {
                    // With a single event, index 0 equals lastIndex, so that row is first but
                    // isLastItem stays false because of the index != 0 check.
                    if (index == 0 || index == lastIndex) {
                        RouteItem.KnownPlaceItem(
                            title = item.safeZone.name,
                            iconPlaceRes = item.safeZone.iconCategory.getIconPlaceRes(),
                            endTime = timeFormat.format(item.dateStart),
                            divider = prevItem is RouteItem.KnownStopItem ||
                                prevItem is RouteItem.UnknownStopItem,
                            isFirstItem = index == 0,
                            isLastItem = index != 0 && index == lastIndex
                        )
                    } else {
                        // A run of intermediate stops starts with a single header item
                        if (prevItem !is RouteItem.KnownStopItem && prevItem !is RouteItem.UnknownStopItem) {
                            // Example: events [home, A, B, work] give KnownPlace home, StopsItem,
                            // KnownStop A, KnownStop B, then KnownPlace work with divider true.
                            result.add(RouteItem.StopsItem)
                        }
                        RouteItem.KnownStopItem(
                            duration = getDuration(item.dateStart, item.dateEnd),
                            interval = getInterval(item.dateStart, item.dateEnd),
                            title = item.safeZone.name
                        )
                    }
                }
                is RouteModel.Data.RouteEventModel.UnknownPlaceEventModel -> {
                    if (index == 0 || index == lastIndex) {
                        RouteItem.UnknownPlaceItem(
                            title = item.resolvedAddress,
                            endTime = timeFormat.format(item.dateStart),
                            location = item.location,
                            divider = prevItem is RouteItem.KnownStopItem ||
                                prevItem is RouteItem.UnknownStopItem,
                            isFirstItem = index == 0,
                            isLastItem = index != 0 && index == lastIndex
                        )
                    } else {
                        if (prevItem !is RouteItem.KnownStopItem && prevItem !is RouteItem.UnknownStopItem) {
                            result.add(RouteItem.StopsItem)
                        }
                        RouteItem.UnknownStopItem(
                            duration = getDuration(item.dateStart, item.dateEnd),
                            interval = getInterval(item.dateStart, item.dateEnd),
                            title = item.resolvedAddress,
                            location = item.location
                        )
                    }
                }
                is RouteModel.Data.RouteEventModel.NoGeoEventModel -> {
                    // No-geo rows are built at any position and replace prevItem, so a stop that
                    // follows one opens a new StopsItem header.
                    RouteItem.NoGeoItem(
                        interval = getInterval(item.dateStart, item.dateEnd),
                        divider = prevItem is RouteItem.KnownStopItem ||
                            prevItem is RouteItem.UnknownStopItem,
                        isFirstItem = index == 0,
                        isLastItem = index != 0 && index == lastIndex
                    )
                }
            }.also {
                // Runs before the row is added, so the next event's checks see this row.
                prevItem = it
            }
            model?.let {
                result.add(it)
            }
        }
        return result
    }

    private fun getInterval(startDate: Date, endDate: Date): String {
        // Gives "start — end" in the shared hour-minute format.
        return "${timeFormat.format(startDate)} — ${timeFormat.format(endDate)}"
    }

    private fun getDuration(startDate: Date, endDate: Date): String {
        // The millisecond gap is truncated to whole seconds, for example 90,500 ms becomes 90 s.
        val diffSeconds =
            TimeUnit.SECONDS.convert(endDate.time - startDate.time, TimeUnit.MILLISECONDS)
        return CalendarUtils.getFormattedTime(
            diffSeconds.toInt(),
            false
        ).run {
            // Under a minute: show one minute only if the clock minute changed
            if (isEmpty()) {
                val startTime = Calendar.getInstance().apply {
                    time = startDate
                }
                val endTime = Calendar.getInstance().apply {
                    time = endDate
                }
                // Only the MINUTE field is compared. For example, 10:00:50 to 10:01:20 shows the
                // formatted 60 seconds, while 10:00:10 to 10:00:40 gives an empty string.
                if (startTime.get(Calendar.MINUTE) == endTime.get(Calendar.MINUTE)) {
                    return ""
                } else {
                    return CalendarUtils.getFormattedTime(60, false)
                }
            } else {
                return this
            }
        }
    }
}
