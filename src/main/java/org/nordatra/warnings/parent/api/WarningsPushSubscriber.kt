package org.nordatra.warnings.parent.api

import io.reactivex.Completable
import io.reactivex.Observable

/** Subscribes the parent to the low-battery pushes of the selected child, and tells when that succeeded. */
interface WarningsPushSubscriber {

    fun subscribeToLowButteryPushes(): Completable

    fun observePushSuccessfulSubscription(): Observable<Unit>
}
