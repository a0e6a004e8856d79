/*
 * Logs any throwable at error level under the FirstSessionPresenter tag and does not rethrow it.
 */
package org.nordatra.app.newarch.screen.firstsession

import unnamed.Logger

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.tag("FirstSessionPresenter").e(throwable)
    }
}
