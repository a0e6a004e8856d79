/*
 * Room entity with one row per supplier id, holding its latest response time and the Source it
 * came from, stored as epoch millis and as the enum name through the listed converters.
 */
package org.nordatra.geo.consumer.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.util.Date
import org.nordatra.geo.consumer.common.Source
import org.nordatra.geo.consumer.data.source.local.converter.DateConverter
import org.nordatra.geo.consumer.data.source.local.converter.SourceConverter

@Entity(tableName = "locations_table")
data class LocationsEntity(
    @PrimaryKey
    @ColumnInfo(name = "supplier_id")
    val supplierId: String,
    @TypeConverters(value = [DateConverter::class])
    @ColumnInfo(name = "response_date")
    val responseDate: Date,
    @TypeConverters(value = [SourceConverter::class])
    val source: Source
)
