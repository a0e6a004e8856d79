package org.nordatra.app.newarch.screen.stubFunctionsForWatch

/**
 * The function a watch lacks that a stub screen stands for.
 */
enum class StubType {
    AppStatistics,
    Tasks
}
