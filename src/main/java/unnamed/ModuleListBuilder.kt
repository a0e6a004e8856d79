package unnamed

import org.koin.core.module.Module

/**
 * Builds the feature modules App loads after its main list, one per declaration.
 */
object ModuleListBuilder {
    fun build(declarations: List<() -> Module>): List<Module> = declarations.map { it() }
}
