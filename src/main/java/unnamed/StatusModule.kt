package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for child status, one of the modules App starts. It holds none: the child status' holder,
 * unnamed/ChildStatusModule.kt, is built, and BillingModule includes its childStatusModule().
 */
object StatusModule {
    fun createModule(): Module = module { }
}
