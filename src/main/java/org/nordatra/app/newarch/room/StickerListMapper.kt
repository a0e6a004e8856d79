package org.nordatra.app.newarch.room

import org.nordatra.app.newarch.room.entity.StickerEntity
import unnamed.Sticker
import unnamed.StickerConverter

/**
 * The list counterpart of StickerMapper, passed where a whole result list is mapped.
 */
internal object StickerListMapper : (List<StickerEntity>) -> List<Sticker> {
    override fun invoke(it: List<StickerEntity>): List<Sticker> = StickerConverter.toStickers(it)
}
