package org.nordatra.app.newarch.screen.firstsession

import unnamed.Logger as Logger3

/**
 * Only logs the throwable under the presenter's tag; nothing is rethrown.
 */
internal object ErrorLogger2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger3.tag("FirstSessionPresenter").e(throwable)
    }
}
