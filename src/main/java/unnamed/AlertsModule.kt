package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.warnings.parent.di.WarningsParentDi

/**
 * Definitions for warnings about a child, one of the modules App starts. Their holders join here as they come
 * into the build. In the build: warnings/parent/di/WarningsParentDi.kt.
 */
object AlertsModule {
    fun createModule(): Module = module {
        includes(WarningsParentDi.create())
    }
}
