/*
 * Holds one offer's preformatted full and discounted price strings and its store SKU.
 */
package org.nordatra.app.newarch.screen.backToSchoolPromo.bottomSheet

data class BTSBillingData(
    val price: String,
    val priceDiscount: String,
    val sku: String
)
