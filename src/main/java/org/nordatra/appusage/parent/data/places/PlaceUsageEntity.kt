/*
 * Room row for the time one child spent at one place within one period length.
 */
package org.nordatra.appusage.parent.data.places

import androidx.room.Entity
import unnamed.PlaceUsage

/**
 * The same place may appear once for each child and period.
 */
@Entity(tableName = "place_usage",
        primaryKeys = ["childId", "periodDays", "placeId"])
data class PlaceUsageEntity(
        override val placeId: Long,
        override val placeName: String,
        override val usageSeconds: Int,
        val childId: String,
        val periodDays: Int,
) : PlaceUsage
