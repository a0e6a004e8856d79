/*
 * Wraps ParentLocationInteractor.getPermissionPopupTypeToShow as a () -> LocationParentPopupType,
 * so the popup type is asked for again on each invoke instead of once.
 */
package org.nordatra.app.newarch.screen.firstsession

import org.nordatra.app.newarch.domain.interactor.LocationParentPopupType
import org.nordatra.app.newarch.domain.interactor.ParentLocationInteractor

internal class ParentLocationPopupTypeProvider(
    private val parentLocationInteractor: ParentLocationInteractor
) : () -> LocationParentPopupType {

    override fun invoke(): LocationParentPopupType {
        return parentLocationInteractor.getPermissionPopupTypeToShow()
    }
}
