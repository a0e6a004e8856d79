package org.nordatra.billing.data.google

import org.nordatra.billing.data.external.SkuConverter

/**
 * Both directions return the input unchanged, so store and Fmk SKUs match.
 */
class GoogleSkuConverter : SkuConverter {
    override fun convertFmkSkuToStoreSku(fmkSku: String) = fmkSku
    override fun convertStoreSkuToFmkSku(sku: String) = sku
}
