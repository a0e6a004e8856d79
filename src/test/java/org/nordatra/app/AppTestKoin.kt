package org.nordatra.app

import org.koin.core.context.stopKoin

/**
 * Stops the Koin a test started and lets the next App start its own graph, as a new process does
 * (App starts Koin once per process).
 */
fun stopTestKoin() {
    stopKoin()
    App::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
}
