package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for experiments, one of the modules App starts. Their holders join here as they come
 * into the build: utils/experiments/ExperimentModule.kt, newarch/experiments/ExperimentModule.kt, experiments/impl/ExperimentOffersRepositoryDefinition.kt (ExperimentsImpl).
 */
object ExperimentsModule {
    fun createModule(): Module = module { }
}
