package org.nordatra.childroom.data.source.local

import androidx.room.TypeConverter
import java.util.UUID

/** Geo UUIDs are kept as their text form, so a relation is found by the UUID's string. */
class UuidConverter {
    @TypeConverter
    fun fromUuid(uuid: UUID): String = uuid.toString()

    @TypeConverter
    fun toUuid(value: String): UUID = UUID.fromString(value)
}
