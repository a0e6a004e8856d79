package org.nordatra.config

/**
 * Gives the app's current configuration.
 */
interface ConfigProvider {
    val config: Config
}
