/*
 * Room row for one child's category, keyed by id plus childId so the same id can exist for each
 * child; color is stored in the status column.
 */
package org.nordatra.appusage.parent.data.categories.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import unnamed.ColorOption

@Entity(tableName = "_table_categories", primaryKeys = ["id", "childId"])
data class CategoryEntity(
    @ColumnInfo(name = "id") override val id: Long,
    @ColumnInfo(name = "name") override val name: String,
    @ColumnInfo(name = "childId") val childId: String,
    @ColumnInfo(name = "status") override val color: String
) : ColorOption
