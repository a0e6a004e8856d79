/*
 * Requests stickers through the adapter and turns each response record into a StickerDto. Request
 * errors reach the caller unchanged because no error handling is added here.
 */
package org.nordatra.app.newarch.service.stickers

import io.reactivex.Single
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.newarch.service.rest.api.BaseApi
import org.koin.core.component.KoinComponent

class StickersApi(
    private val stickersAdapter: StickersAdapter,
    errorTextProvider: ApiErrorTextProvider
) : BaseApi(errorTextProvider), KoinComponent {

        fun getStickers(
    ): Single<List<StickerDto>> {
        return stickersAdapter.getStickers()
            .map {
                // Only result.records is read, and every other response field is ignored.
                it.result.records
                    .map {
                      // Both pk and id come from the record id, with id as its decimal string, so
                      // 42 gives pk 42 and id "42".
                      StickerDto(
                          it.id,
                          it.id.toString(),
                          it.url,
                          it.parent,
                          it.child,
                          it.boy,
                          it.girl,
                          it.legacyId
                      )
                    }
            }
    }
}
