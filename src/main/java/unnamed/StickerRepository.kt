/*
 * Serves stickers from the local Room cache and goes to the sticker service when the cache is
 * stale or an id is missing. Each fetch clears the cache and stores the new list with the current
 * time. observeStickers later compares that time against STICKERS_CACHE_TTL.
 */
package unnamed

import org.nordatra.app.newarch.room.RoomDb
import org.nordatra.app.newarch.service.stickers.AppsUsagesDaoImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class StickerRepository : KoinComponent {

    private val stickerService: AppsUsagesDaoImpl
            by inject()
    private val roomDb: RoomDb
            by inject()

    fun getSticker(id: String): sb7<Sticker> {
        // findStickerById is passed in as the other source; it fetches and caches the full list
        // from the service.
        return roomDb.findById(id)
            .z(sb7.i { findStickerById(id) })
    }

    fun observeStickers(
        child: Boolean,
        parent: Boolean,
        boy: Boolean,
        girl: Boolean
    ): qjb<List<Sticker>> {
        return roomDb.findFiltered(child, parent, boy, girl)
            .B(qjb.x(emptyList()))
            .r {
                // the oldest cached entry decides whether the cache is refreshed
                val old = it.minByOrNull { it.updatedAt ?: 0L }
                // An empty list gives a null oldest entry, so the age is counted from time 0,
                // which exceeds the TTL and forces a fetch. An entry with a null updatedAt is
                // likewise treated as 0 and always triggers a refresh.
                if ((System.currentTimeMillis() - (old?.updatedAt ?: 0L)).toDuration(DurationUnit.MILLISECONDS) > STICKERS_CACHE_TTL) {
                    getStickers()
                } else {
                    qjb.x(it)
                }
            }
    }

    private fun getStickers(): qjb<List<Sticker>> {
        return stickerService.fetchStickers()
            .y {
                // Clearing before saving leaves the cache holding only the latest list, with every
                // row stamped with the same time.
                roomDb.clearAll()
                roomDb.saveStickers(it, System.currentTimeMillis())
                it
            }
    }

    private fun findStickerById(id: String): oc7<Sticker> {
        // Matches on the exact id, but the whole list is still fetched and cached.
        return getStickers()
            .y { stickers -> stickers.find { id == it.id } }
            .L()
    }
}
