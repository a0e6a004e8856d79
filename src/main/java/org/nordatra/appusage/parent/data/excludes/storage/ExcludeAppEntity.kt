/*
 * Room row for one child's app in _table_exclude_apps, keyed by childId plus id.
 */
package org.nordatra.appusage.parent.data.excludes.storage

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "_table_exclude_apps",
    primaryKeys = ["childId", "id"]
)
/**
 * Property and column names differ: storeId is stored as title and isExcluded as is_showed, which
 * ExcludeAppDao.excludeApps rewrites for every row of a child.
 */
data class ExcludeAppEntity(
    @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "title") val storeId: String,
    @ColumnInfo(name = "icon_url") val iconUrl: String,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "category_id") val categoryId: Long,
    @ColumnInfo(name = "is_showed") val isExcluded: Boolean,
    @ColumnInfo(name = "is_recommended") val isRecommended: Boolean,
    @ColumnInfo(name = "childId") val childId: String,
    @ColumnInfo(name = "age_rate") val ageRate: Int?,
    @ColumnInfo(name = "age_color") val ageColor: String?
)
