package org.nordatra.app.activityes.parent.common.map

import kotlin.jvm.functions.Function0
import unnamed.MapPingoPromoPresenter

internal object DefaultInstanceFactory : Function0<MapPingoPromoPresenter> {
    /**
     * Returns a new MapPingoPromoPresenter on every call, and nothing is cached here.
     */
    override fun invoke() = MapPingoPromoPresenter()
}
