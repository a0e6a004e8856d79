/*
 * Declares how a purchase is sent with a restore marker and an mcc string, producing an Int.
 */
package org.nordatra.billing.domain.external

import io.reactivex.Single

interface PurchaseSender {
    fun send(purchase: AppPurchase, restore: Boolean, mcc: String): Single<Int>
}
