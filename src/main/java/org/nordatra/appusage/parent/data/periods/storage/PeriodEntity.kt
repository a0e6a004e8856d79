/*
 * Room row that stores one child's period and exposes it through the Period interface.
 */
package org.nordatra.appusage.parent.data.periods.storage

import androidx.room.Entity
import unnamed.Period

/**
 * A child can hold at most one row for each day count.
 */
@Entity(tableName = "periods",
        primaryKeys = ["childId", "days"])
data class PeriodEntity(
        override val isEnabled: Boolean,
        override val label: String,
        override val days: Int,
        val childId: String
) : Period
