/*
 * Copies each StickerEntity field into a StickerDto in the same positional order. Because it is an
 * object of function type, it can be passed straight to map.
 */
package org.nordatra.app.newarch.room

import org.nordatra.app.newarch.room.entity.StickerEntity
import org.nordatra.app.newarch.service.stickers.StickerDto

internal object StickerMapper : (StickerEntity) -> StickerDto {
    override fun invoke(it: StickerEntity): StickerDto =
        StickerDto(it.pk, it.id, it.url, it.parent, it.child, it.boy, it.girl, it.legacyId)
}
