/*
 * Turns one server event record into a typed EventDto variant, choosing the variant by the
 * record's numeric block type. toDto is the only public entry point and sends each record to one
 * private mapper, which copies just the fields its variant needs. Timestamps are parsed with the
 * shared thread date-time format, and most mappers apply !! to the result, so a null parse there
 * throws instead of giving an event. Type 10 falls back to defaults on bad input instead, and the
 * unknown mapper reads no timestamp at all.
 */
package org.nordatra.app.newarch.service.events

import java.text.SimpleDateFormat
import java.util.Date
import org.nordatra.app.activityes.debug.stats.CategoryInfoDto
import org.nordatra.app.activityes.debug.stats.DayStatDto
import org.nordatra.app.activityes.debug.stats.StatActionDto
import org.nordatra.app.activityes.debug.stats.StubWeekStatProvider
import org.nordatra.app.activityes.debug.stats.WeekStatDto
import unnamed.TaskDuration
import unnamed.DateTimeUtils
import unnamed.RepeatInterval
import unnamed.Task2

class EventMapper {
    /**
     * Block types 1 to 7, 9, 10 and 11 each have their own mapper; 8, 0, negative numbers and any
     * other value go to mapTypeUnknown, so an unfamiliar block type never throws here.
     */
    fun toDto(event: EventsResponse.Event): EventDto = when (event.blockType) {
        1 -> mapType1(event)
        2 -> mapType2(event)
        3 -> mapType3(event)
        4 -> mapType4(event)
        5 -> mapType5(event)
        6 -> mapType6(event)
        7 -> mapType7(event)
        9 -> mapType9(event)
        10 -> mapType10(event)
        11 -> mapType11(event)
        else -> mapTypeUnknown(event)
    }

    /**
     * Type1 keeps id, type, icon, name and the parsed ts. If ts parses to null, !! throws a
     * NullPointerException, and the caller in EventsApi then fails the whole page.
     */
    private fun mapType1(event: EventsResponse.Event): EventDto.Type1 =
        EventDto.Type1(
            id = event.id,
            blockType = event.blockType,
            type = event.type,
            icon = event.ico,
            name = event.name,
            ts = DateTimeUtils.getThreadDateTimeFormat().parse(event.ts)!!,
        )

    /**
     * Same fields as Type1, plus the description taken from desc.
     */
    private fun mapType2(event: EventsResponse.Event): EventDto.Type2 =
        EventDto.Type2(
            id = event.id,
            blockType = event.blockType,
            type = event.type,
            icon = event.ico,
            name = event.name,
            ts = DateTimeUtils.getThreadDateTimeFormat().parse(event.ts)!!,
            description = event.desc,
        )

    /**
     * A card without a timestamp: background, text, title, action, button, icon and image.
     */
    private fun mapType3(event: EventsResponse.Event): EventDto.Type3 =
        EventDto.Type3(
            id = event.id,
            blockType = event.blockType,
            bg = event.bg,
            text = event.text,
            title = event.title,
            action = event.action,
            button = event.button,
            icon = event.ico,
            img = event.img,
        )

    /**
     * Copies exactly the same fields as mapType3; only the resulting variant differs.
     */
    private fun mapType4(event: EventsResponse.Event): EventDto.Type4 =
        EventDto.Type4(
            id = event.id,
            blockType = event.blockType,
            bg = event.bg,
            text = event.text,
            title = event.title,
            action = event.action,
            button = event.button,
            icon = event.ico,
            img = event.img,
        )

    /**
     * The same card fields as types 3 and 4, but with a parsed ts in place of the image.
     */
    private fun mapType5(event: EventsResponse.Event): EventDto.Type5 =
        EventDto.Type5(
            id = event.id,
            blockType = event.blockType,
            bg = event.bg,
            text = event.text,
            title = event.title,
            action = event.action,
            button = event.button,
            icon = event.ico,
            ts = DateTimeUtils.getThreadDateTimeFormat().parse(event.ts)!!,
        )

    /**
     * All three timestamps (ts, tsIn, tsOut) must parse, or !! throws. A null zoneName becomes an
     * empty string.
     */
    private fun mapType6(event: EventsResponse.Event): EventDto.Type6 =
        EventDto.Type6(
            id = event.id,
            blockType = event.blockType,
            icon = event.ico,
            ts = DateTimeUtils.getThreadDateTimeFormat().parse(event.ts)!!,
            tsIn = DateTimeUtils.getThreadDateTimeFormat().parse(event.tsIn)!!,
            tsOut = DateTimeUtils.getThreadDateTimeFormat().parse(event.tsOut)!!,
            zoneName = event.zoneName ?: "",
            period = event.period,
            latitude = event.latitude,
            longitude = event.longitude,
            accuracy = event.accuracy,
            eventType = event.eventType,
        )

    /**
     * Has a description and a timestamp like Type2, plus card text and actions, but no background
     * or icon.
     */
    private fun mapType7(event: EventsResponse.Event): EventDto.Type7 =
        EventDto.Type7(
            id = event.id,
            blockType = event.blockType,
            description = event.desc,
            text = event.text,
            title = event.title,
            action = event.action,
            button = event.button,
            img = event.img,
            ts = DateTimeUtils.getThreadDateTimeFormat().parse(event.ts)!!,
        )

    /**
     * Unlike Type6, zoneName is passed through unchanged, so any null handling is left to Type9.
     * The zone id is widened to Long.
     */
    private fun mapType9(event: EventsResponse.Event): EventDto.Type9 =
        EventDto.Type9(
            id = event.id,
            blockType = event.blockType,
            icon = event.ico,
            ts = DateTimeUtils.getThreadDateTimeFormat().parse(event.ts)!!,
            zoneId = event.zoneId.toLong(),
            zoneName = event.zoneName,
            latitude = event.latitude,
            longitude = event.longitude,
            accuracy = event.accuracy,
            isNotificationTurnedOn = event.isNotificationTurnedOn,
        )

    /**
     * Builds one DayStatDto for each entry of days, in that map's iteration order. Each day holds
     * one CategoryInfoDto for each of its categories, with the time converted to Int.
     */
    private fun mapType10(event: EventsResponse.Event): EventDto.Type10 {
        // Unlike the other types, bad input here never throws. An unparseable ts becomes the
        // current time, a missing info becomes empty text, and the icon is always empty.
        val data = WeekStatDto(
            time = runCatching { DateTimeUtils.getThreadDateTimeFormat().parse(event.ts) }.getOrNull() ?: Date(),
            iconUrl = "",
            info = event.info ?: "",
            action = StatActionDto(
                text = event.text,
                actionId = event.actionId,
            ),
            dayInfos = event.days.entries.map {
                // A non-numeric day key becomes index 0, so "3" gives idx 3 and "x" gives idx 0.
                // Several bad keys therefore share index 0.
                DayStatDto(
                    idx = it.key.toIntOrNull() ?: 0,
                    date = runCatching {
                        // A new formatter is created for each day, so no formatter state is shared
                        // between entries. The date must be in year-month-day form, or the day
                        // gets the current time.
                        SimpleDateFormat(
                            "yyyy-MM-dd",
                        ).parse(it.value.date)
                    }.getOrNull() ?: Date(),
                    categoryInfos = it.value.categories.entries.map { category ->
                        // The category is the statistics' own by its index (an unknown one is the first).
                        CategoryInfoDto(
                            StubWeekStatProvider.categories.getOrElse(category.value.id) { StubWeekStatProvider.categories[0] },
                            category.value.time.toInt()
                        )
                    }
                )
            }
        )
        // The week statistics are nested as dto; only id and blockType sit beside them.
        return EventDto.Type10(
            id = event.id,
            blockType = event.blockType,
            dto = data,
        )
    }

    /**
     * Wraps the event as a Task2. id is converted to Long and type to Int, and each missing text,
     * icon, colour or image field becomes an empty string. Start and end dates are always set to
     * now, duration and repeat interval are fixed to DAY, and there are no repeat days, whatever
     * the event holds.
     */
    private fun mapType11(event: EventsResponse.Event): EventDto.Type11 {

        return EventDto.Type11(
            task = Task2(
                id = event.id.toLong(),
                type = event.type.toInt(),
                canBeChangedByChild = event.canBeChangedByChild,
                reward = event.reward,
                title = event.shortTitle ?: "",
                description = event.longTitle ?: "",
                icon = event.icon ?: "",
                backgroundColorHex = event.color ?: "",
                image = event.image ?: "",
                isCompleted = event.completed,
                completedImage = event.resultImage ?: "",
                startDate = Date(),
                endDate = Date(),
                duration = TaskDuration.DAY,
                repeatInterval = RepeatInterval.DAY,
                repeatDays = emptyList(),
                timeString = "",
                isAccepted = event.accepted
            ),
            createdByParent = event.isParent,
            ts = DateTimeUtils.getThreadDateTimeFormat().parse(event.ts)!!,
            id = event.id,
            blockType = event.blockType
        )
    }

    /**
     * Keeps only id and blockType, so an unrecognised block still takes a place in the list
     * instead of being dropped.
     */
    private fun mapTypeUnknown(event: EventsResponse.Event): EventDto.TypeUnknown =
        EventDto.TypeUnknown(
            id = event.id,
            blockType = event.blockType,
        )

}
