/*
 * Logs any throwable as an error under the FirstSessionPresenter tag.
 */
package org.nordatra.app.newarch.screen.firstsession

import unnamed.Logger

internal object ErrorLogger2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.tag("FirstSessionPresenter").e(throwable)
    }
}
