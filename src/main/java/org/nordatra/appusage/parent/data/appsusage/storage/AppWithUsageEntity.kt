package org.nordatra.appusage.parent.data.appsusage.storage

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One app's usage for a child and period length; the three together are the key, so a repeat
 * replaces the row.
 */
@Entity(primaryKeys = ["id", "childId", "periodDays"])
data class AppWithUsageEntity(
    val id: Long,
    val storeId: String,
    val iconUrl: String,
    val name: String,
    val categoryId: Long,
    val isBlocked: Boolean,
    val usedMinutes: Int,
    val usageShare: Float,
    val installationState: String,
    val periodDays: Int,
    val childId: String,
    @ColumnInfo(defaultValue = "false") val isExcludedFromPhoneBlock: Boolean = false,
    @ColumnInfo(defaultValue = "true") val canBlock: Boolean = true,
    val ageRate: Int?,
    val ageColor: String?,
)
