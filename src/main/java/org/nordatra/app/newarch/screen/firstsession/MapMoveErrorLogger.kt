/*
 * Logs a throwable at error level under the FirstSessionPresenter tag, just as ErrorLogger does.
 */
package org.nordatra.app.newarch.screen.firstsession

import unnamed.Logger

object MapMoveErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.tag("FirstSessionPresenter").e(throwable)
    }
}
