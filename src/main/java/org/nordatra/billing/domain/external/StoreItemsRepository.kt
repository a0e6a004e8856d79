package org.nordatra.billing.domain.external

import org.nordatra.billing.domain.dto.StoreItemDto

/** The app's store items (CommonStoreItemsRepository): all of them, or one by its sku. */
interface StoreItemsRepository {
    fun getItems(): List<StoreItemDto>

    /** Throws for a sku that no store item has. */
    fun getItemByFmkSku(fmkSku: String): StoreItemDto
}
