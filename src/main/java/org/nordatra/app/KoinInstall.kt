package org.nordatra.app

import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.extension.KoinExtension

/**
 * Registers [extension] with the Koin container being started, under its class name.
 */
@OptIn(KoinInternalApi::class)
fun KoinApplication.install(extension: KoinExtension) {
    koin.extensionManager.registerExtension(extension::class.java.name, extension)
}
