/*
 * Identity converter: store SKUs and fmk SKUs are the same strings in both directions.
 */
package org.nordatra.billing.data.webpay

import org.nordatra.billing.data.external.SkuConverter

class WebPaySkuConverter : SkuConverter {
    override fun convertFmkSkuToStoreSku(fmkSku: String) = fmkSku
    override fun convertStoreSkuToFmkSku(sku: String) = sku
}
