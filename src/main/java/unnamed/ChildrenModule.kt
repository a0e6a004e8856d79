package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the children list and its API, one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/parent/impl/ChildrenModuleCreate.kt (module(moduleDeclaration = ChildrenModuleCreate)).
 */
object ChildrenModule {
    fun createModule(): Module = module { }
}
