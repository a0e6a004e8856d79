/*
 * Keeps an in-memory catalog of store items keyed by SKU and serves them as StoreItemDto. The
 * catalog is filled at construction: addFromString is handed to the sources as a callback, and
 * each JSON string it receives is parsed as a map. Lookups by an unknown SKU throw
 * IllegalStateException.
 */
package org.nordatra.billing.data

import com.google.gson.Gson

import org.nordatra.billing.data.external.StoreItemsSources
import org.nordatra.billing.domain.dto.StoreItemDto
import org.nordatra.billing.domain.external.StoreItemsRepository

import timber.log.Timber
import unnamed.StoreItemData

class CommonStoreItemsRepository(sources: StoreItemsSources) : StoreItemsRepository {

    private val gson = Gson()

    private val items = HashMap<String, StoreItemData>()

    init {
        // Items exist only for strings the sources pass to addFromString.
        sources.getSources(::addFromString)
    }

    override fun getItems() = items.values.map(::mapStoreItemToDomain)

    override fun getItemByFmkSku(fmkSku: String) = items[fmkSku]?.let(::mapStoreItemToDomain) ?: throw IllegalStateException("Could not find StoreItem for SKU: $fmkSku")

    internal fun addFromString(json: String) {
        try {
            gson.fromJson(
                json,
                StoreItemsMap::class.java
            ).forEach {
                // Items are keyed by their own sku field, not the JSON map key, so a later item
                // with the same sku replaces an earlier one.
                items[it.value.sku] = it.value
            }
        } catch (e: Exception) {
            // A malformed string is logged and adds nothing, because parsing finishes before any
            // insertion.
            Timber.e(e, "parse purchase ERROR")
        }
    }

    private fun mapStoreItemToDomain(item: StoreItemData) =
        StoreItemDto(
            item.sku,
            item.billingOperation.toBillingOperationDto(),
            item.productCategory.toProductCategoryDto(),
            item.period.toPeriodDto(),
            item.flags,
            item.paymentCategory.toPaymentCategory(),
            item.consumable
        )

    /**
     * This concrete subclass lets Gson read the generic key and value types from its superclass.
     */
    private class StoreItemsMap : HashMap<String, StoreItemData>()
}
