package unnamed

import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

internal fun createDependencyModule() = module {
    // Each request builds a new AuthExperimentLauncher, exposed as ExperimentLauncher.
    factoryOf(::AuthExperimentLauncher) { bind<ExperimentLauncher>() }

    includes(createIncludedModules())
}
