package org.nordatra.sound_around.parent.api

import io.reactivex.Observable

/**
 * The discount on a second (large) minutes pack: offered some days after the parent spent the first small pack.
 */
interface SecondPackDiscountInteractor {

    fun hasDiscount(): Boolean

    fun observeHasDiscount(): Observable<Boolean>

    fun notifySmallPackBought()

    fun notifyLargePackDiscountBought()

    fun notifyHasDiscount()
}
