package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for warnings about a child, one of the modules App starts. Their holders join here as they come
 * into the build: warnings/parent/di/WarningsParentDi.kt.
 */
object AlertsModule {
    fun createModule(): Module = module { }
}
