package org.nordatra.billing.domain

import io.reactivex.Completable

/** The app store's purchases. */
interface StoreInteractor {
    /** Restores the user's purchases from the store. */
    fun restoreAll(): Completable
}
