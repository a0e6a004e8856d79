/*
 * Maps a purchase to its sku, typed as a CharSequence.
 */
package unnamed

import org.nordatra.billing.domain.external.AppPurchase

internal val SkuTextMapper: AppPurchase.() -> CharSequence = { sku }
