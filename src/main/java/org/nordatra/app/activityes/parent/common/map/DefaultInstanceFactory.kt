/*
 * Singleton factory that builds a new PingoPromoPresenter on every invocation.
 */
package org.nordatra.app.activityes.parent.common.map

import kotlin.jvm.functions.Function0
import unnamed.PingoPromoPresenter

internal object DefaultInstanceFactory : Function0<PingoPromoPresenter> {
    override fun invoke() = PingoPromoPresenter()
}
