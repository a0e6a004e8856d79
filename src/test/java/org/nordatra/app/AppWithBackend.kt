package org.nordatra.app

import org.junit.rules.ExternalResource
import org.nordatra.backendstub.BackendStubServer
import org.robolectric.RuntimeEnvironment

/**
 * A test's app against the backend stand-in, as a new process starts it: the stand-in starts as the API host and
 * (with [startApp]) App starts its graph, when the rule is made, so that the test's fields may use both. After the
 * test the app's background work finishes against this stand-in, which then closes, and the graph stops
 * ([stopTestKoin]), so that nothing of this test answers in the next one.
 */
class AppWithBackend(startApp: Boolean = true) : ExternalResource() {
    val server: BackendStubServer = BackendStubServer().start().apply { useAsApiHost() }
    val app = RuntimeEnvironment.getApplication() as App

    init {
        if (startApp) {
            restartApp(app)
        }
    }

    override fun after() {
        finishLeftoverWork()
        server.close()
        stopTestKoin()
    }
}
