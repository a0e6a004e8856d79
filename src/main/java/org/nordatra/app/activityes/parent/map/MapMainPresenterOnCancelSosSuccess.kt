/*
 * Reports a successful SOS cancel to the presenter's view, returning null instead of Unit when no
 * view is attached.
 */
package org.nordatra.app.activityes.parent.map

import kotlinx.coroutines.CoroutineScope

class MapMainPresenterOnCancelSosSuccess(private val presenter: MapMainPresenter) {
    suspend operator fun invoke(scope: CoroutineScope): Unit? {
        return presenter.view?.setSosSuccess()
    }
}
