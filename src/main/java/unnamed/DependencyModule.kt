/*
 * Builds Koin modules in two ways: DependencyModule.createModule wraps the declaration block from
 * DependencyModuleDefinitions, while createDependencyModule declares an AuthExperimentLauncher
 * factory and includes further modules.
 */
package unnamed

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

object DependencyModule {

    fun createModule(): Module {
        return module(moduleDeclaration = DependencyModuleDefinitions.moduleDefinition)
    }
}

internal fun createDependencyModule() = module {
    // Each request builds a new AuthExperimentLauncher, exposed as FragmentDialogController.
    factoryOf(::AuthExperimentLauncher) { bind<FragmentDialogController>() }

    includes(createIncludedModules())
}
