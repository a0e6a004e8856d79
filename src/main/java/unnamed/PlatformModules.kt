package unnamed

import org.koin.core.module.Module

/**
 * Modules of the platform layer App loads after its main list; none are in the build yet.
 */
object PlatformModules {
    fun all(): List<Module> = emptyList()
}
