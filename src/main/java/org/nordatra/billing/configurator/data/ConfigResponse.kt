/*
 * Maps one configured price method to a domain payment method: STORE returns the caller's store
 * method, while CUSTOM and BROWSER build new web or browser methods.
 */
package org.nordatra.billing.configurator.data

import org.nordatra.billing.configurator.domain.PayMethod

internal fun PriceMethodDto.toPayMethod(storeMethod: PayMethod.Store) = when (this.type) {
    PriceMethodTypeDto.STORE -> storeMethod
    // Missing text fields become empty strings and missing order params an empty map; the second
    // WebPay argument is always null.
    PriceMethodTypeDto.CUSTOM -> PayMethod.WebPay(
        this.name ?: "",
        null,
        this.iconUrl ?: "",
        this.productGroup ?: "",
        this.paramsForOrder ?: mapOf()
    )
    PriceMethodTypeDto.BROWSER -> PayMethod.Browser(
        name = this.name ?: "",
        iconUrl = this.iconUrl ?: "",
        productGroup = this.productGroup ?: "",
        paramsForOrder = this.paramsForOrder ?: mapOf()
    )
}
