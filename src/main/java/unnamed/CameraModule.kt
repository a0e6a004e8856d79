package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the connection camera, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/CaptureModuleKt.kt.
 */
object CameraModule {
    fun createModule(): Module = module { }
}
