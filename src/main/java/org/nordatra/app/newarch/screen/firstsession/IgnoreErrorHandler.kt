/*
 * Swallows every throwable, neither logging it nor rethrowing it.
 */
package org.nordatra.app.newarch.screen.firstsession

object IgnoreErrorHandler : (Throwable) -> Unit {
        override operator fun invoke(throwable: Throwable) = Unit
    }
