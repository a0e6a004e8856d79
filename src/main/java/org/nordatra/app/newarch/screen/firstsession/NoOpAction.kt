/*
 * Does nothing when invoked, only returning Unit.
 */
package org.nordatra.app.newarch.screen.firstsession

object NoOpAction : () -> Unit {
        override operator fun invoke() = Unit
    }
