package org.nordatra.app.newarch.screen.firstsession

/**
 * Callback that does nothing; one shared instance serves every use.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
