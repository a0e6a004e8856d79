/*
 * Converts a list of sticker rows to DTOs by applying StickerMapper to each one, keeping their
 * order.
 */
package org.nordatra.app.newarch.room

import org.nordatra.app.newarch.room.entity.StickerEntity
import org.nordatra.app.newarch.service.stickers.StickerDto

internal object StickerListMapper : (List<StickerEntity>) -> List<StickerDto> {
    override fun invoke(it: List<StickerEntity>): List<StickerDto> = it.map(StickerMapper)
}
