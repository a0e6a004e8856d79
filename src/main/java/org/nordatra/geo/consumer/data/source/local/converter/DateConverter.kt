/*
 * Room type converter that stores a Date as its epoch-millisecond Long and turns it back, passing
 * null through unchanged both ways.
 */
package org.nordatra.geo.consumer.data.source.local.converter

import androidx.room.TypeConverter
import java.util.Date

internal class DateConverter {

    @TypeConverter
    fun toDate(value: Long?): Date? {
        return if (value == null) null else Date(value)
    }

    @TypeConverter
    fun fromDate(date: Date?): Long? {
        return date?.time
    }
}
