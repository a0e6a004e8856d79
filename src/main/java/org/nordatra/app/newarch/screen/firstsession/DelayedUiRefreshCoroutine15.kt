/*
 * After 300 ms, hides the popup, shows the center marker, then shows the empty state, skipping
 * each step while no view is attached.
 */
package org.nordatra.app.newarch.screen.firstsession

import kotlinx.coroutines.delay

suspend fun FirstSessionPresenter.delayedUiRefreshCoroutine15() {
        delay(300)
        correctLocationView?.hidePopup()
        correctLocationView?.showCenterMarker()

        correctLocationView?.showEmptyState()
    }
