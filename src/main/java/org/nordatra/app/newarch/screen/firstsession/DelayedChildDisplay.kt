/*
 * Enables the view's buttons at once, then after a 1.5 second delay turns on the new UI feature
 * and shows child locations if the presenter has any.
 */
package org.nordatra.app.newarch.screen.firstsession

import kotlinx.coroutines.delay

internal class DelayedChildDisplay(
    private val presenter: FirstSessionPresenter
) {
    suspend fun run() {
        presenter.viewOf()?.setButtonsEnabled(true)
        // If the coroutine is cancelled during this delay, the feature and location steps never
        // run.
        delay(1500)
        presenter.setNewUiFeature(presenter.newUiFeatureOf().enable(true))
        val childLocations = presenter.childLocationsOf()
        if (childLocations != null) {
            presenter.viewOf()?.showChildLocations(childLocations)
        }
    }
}
