/*
 * After a 300 ms delay, hides the popup and shows the center marker and the no-network state,
 * skipping each step when no view is attached.
 */
package org.nordatra.app.newarch.screen.firstsession

import kotlinx.coroutines.delay

internal class DelayedViewRefresh(
    private val presenter: FirstSessionPresenter
) {
    suspend fun run() {
        delay(300)
        presenter.viewOf()?.hidePopup()
        presenter.viewOf()?.showCenterMarker()
        presenter.viewOf()?.showNoNetwork()
    }
}
