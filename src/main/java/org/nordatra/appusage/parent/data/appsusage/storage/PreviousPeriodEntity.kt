/*
 * One row per child and period length; averageMinutes may be null.
 */
package org.nordatra.appusage.parent.data.appsusage.storage

import androidx.room.Entity

@Entity(primaryKeys = ["childId", "periodDays"])
data class PreviousPeriodEntity(
    val childId: String,
    val periodDays: Int,
    val averageMinutes: Int?,
)
