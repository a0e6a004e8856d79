/*
 * Room converter that stores a Source as its constant name; reading text that names no constant
 * throws IllegalArgumentException.
 */
package org.nordatra.geo.consumer.data.source.local.converter

import androidx.room.TypeConverter
import org.nordatra.geo.consumer.common.Source

internal class SourceConverter {

    @TypeConverter
    fun to(source: String): Source {
        return enumValueOf<Source>(source)
    }

    @TypeConverter
    fun from(source: Source): String {
        return source.name
    }
}
