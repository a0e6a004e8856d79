/*
 * When invoked, forwards to the presenter's onHomeDialogClosed.
 */
package org.nordatra.app.newarch.screen.firstsession

class RefreshScreenAction(
        private val presenter: FirstSessionPresenter
    ) : () -> Unit {
        override fun invoke() {
            presenter.onHomeDialogClosed()
        }
    }
