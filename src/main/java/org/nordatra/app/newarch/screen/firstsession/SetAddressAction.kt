/*
 * Captures one address string and passes it to the presenter's setAddress when invoked.
 */
package org.nordatra.app.newarch.screen.firstsession

class SetAddressAction(
        private val presenter: FirstSessionPresenter,
        private val address: String
    ) : () -> Unit {
        override fun invoke() {
            presenter.setAddress(address)
        }
    }
