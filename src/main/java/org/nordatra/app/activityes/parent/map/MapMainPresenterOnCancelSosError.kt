/*
 * Passes the stored exception to the presenter's view as an SOS error, returning null when no view
 * is attached.
 */
package org.nordatra.app.activityes.parent.map

import kotlinx.coroutines.CoroutineScope

class MapMainPresenterOnCancelSosError(private val presenter: MapMainPresenter, private val e: Exception) {
    suspend operator fun invoke(scope: CoroutineScope): Unit? {
        return presenter.view?.setSosError(e)
    }
}
