/*
 * Enables the buttons right away, then after 1.5 seconds turns on the new UI feature and, only if
 * child locations are known, shows them.
 */
package org.nordatra.app.newarch.screen.firstsession

import kotlinx.coroutines.delay

internal class ShowLoadedChildCoroutine(
    private val presenter: FirstSessionPresenter
) {
    suspend fun run() {
        presenter.viewOf()?.setButtonsEnabled(true)
        delay(1500)
        presenter.setNewUiFeature(presenter.newUiFeatureOf().enable(true))
        val childLocations = presenter.childLocationsOf() ?: return
        presenter.viewOf()?.showChildLocations(childLocations)
    }
}
