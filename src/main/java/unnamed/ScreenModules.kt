package unnamed

import org.koin.core.module.Module

/**
 * Per-screen modules App loads last; the newarch/screen/<screen>/...Module.kt holders join here as they
 * come into the build.
 */
object ScreenModules {
    fun all(): List<Module> = emptyList()
}
