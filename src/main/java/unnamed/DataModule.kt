package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each call builds a new Module from the same declarations.
 */
fun dataModule(): Module = module(moduleDeclaration = DataModuleBuilder)
