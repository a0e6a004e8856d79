/*
 * Holds presenter.saveHome with a captured SafeAreaModel as a () -> Unit, so every invoke saves
 * that same area.
 */
package org.nordatra.app.newarch.screen.firstsession

import org.nordatra.app.newarch.domain.model.SafeAreaModel

internal class SaveHomeAction(
    private val presenter: FirstSessionPresenter,
    private val safeAreaModel: SafeAreaModel
) : () -> Unit {

    override fun invoke() {
        presenter.saveHome(safeAreaModel)
    }
}
