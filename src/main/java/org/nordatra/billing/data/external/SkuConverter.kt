package org.nordatra.billing.data.external

/** Turns the app's own product ids (Fmk SKUs) into a store's SKUs and back. */
interface SkuConverter {
    fun convertFmkSkuToStoreSku(fmkSku: String): String
    fun convertStoreSkuToFmkSku(sku: String): String
}
