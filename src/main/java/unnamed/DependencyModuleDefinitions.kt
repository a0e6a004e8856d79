package unnamed

import org.koin.core.module.Module

/**
 * The declaration DependencyModule.createModule() builds its module from. No file names a
 * definition for it, so it declares none.
 */
internal object DependencyModuleDefinitions {
    val moduleDefinition: Module.() -> Unit = { }
}

/** The modules createDependencyModule() includes beside the auth launcher: no file names one. */
internal fun createIncludedModules(): List<Module> = emptyList()
