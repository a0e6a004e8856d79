package org.nordatra.app.newarch.room

import org.nordatra.app.newarch.room.entity.StickerEntity
import unnamed.Sticker
import unnamed.StickerConverter

/**
 * A function object, so it can be passed directly as the single-row mapper.
 */
internal object StickerMapper : (StickerEntity) -> Sticker {
    override fun invoke(it: StickerEntity): Sticker = StickerConverter.toSticker(it)
}
