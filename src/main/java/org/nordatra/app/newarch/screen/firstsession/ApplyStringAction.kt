/*
 * No-argument callback that forwards the captured string to the presenter's applyString when
 * invoked.
 */
package org.nordatra.app.newarch.screen.firstsession

private class ApplyStringAction(
    private val presenter: FirstSessionPresenter,
    private val text: String,
) : () -> Unit {
    override fun invoke() {
        presenter.applyString(text)
    }
}
