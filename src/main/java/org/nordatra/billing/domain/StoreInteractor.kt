package org.nordatra.billing.domain

import io.reactivex.Completable

/** The app store's purchases. */
interface StoreInteractor {
    /** Restores the user's purchases from the store. */
    fun restoreAll(): Completable

    /** The address where the given store product is bought. */
    fun getPurchaseUrl(storeProductId: String): String
}
