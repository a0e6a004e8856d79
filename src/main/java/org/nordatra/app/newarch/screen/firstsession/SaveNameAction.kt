/*
 * Holds presenter.saveName(name) as a () -> Unit; each invoke saves it again.
 */
package org.nordatra.app.newarch.screen.firstsession

internal class SaveNameAction(
    private val presenter: FirstSessionPresenter,
    private val name: String
) : () -> Unit {

    override fun invoke() {
        presenter.saveName(name)
    }
}
