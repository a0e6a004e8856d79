package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for calls, one of the modules App starts. Their holders join here as they come
 * into the build: call_screening/parent/CallScreeningModule.kt, screen/phonecall/CallModule.kt.
 */
object CallsModule {
    fun createModule(): Module = module { }
}
