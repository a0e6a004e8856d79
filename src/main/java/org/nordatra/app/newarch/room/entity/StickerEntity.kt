package org.nordatra.app.newarch.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored sticker of the catalogue, one row per server record (pk is the record's id).
 */
@Entity(tableName = "stickers")
data class StickerEntity(
    @PrimaryKey val pk: Long,
    val id: String,
    val url: String,
    val parent: Boolean,
    val child: Boolean,
    val boy: Boolean,
    val girl: Boolean,
    val legacyId: String?
)
