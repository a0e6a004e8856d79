package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.experiments.ExperimentOffersProvider
import org.nordatra.experiments.Experiments
import org.nordatra.experiments.impl.ExperimentOffersRepositoryDefinition
import org.nordatra.experiments.impl.data.internet.ApiExperiments
import org.nordatra.experiments.impl.data.storage.DistributionsStorageImpl
import org.nordatra.experiments.impl.domain.DistributionsStorage
import org.nordatra.experiments.impl.domain.ExperimentOffersRepository
import org.nordatra.experiments.impl.domain.ExperimentsImpl
import org.nordatra.urls.data.createApi

/**
 * Definitions for experiments, one of the modules App starts. Their holders join here as they come
 * into the build: utils/experiments/ExperimentModule.kt, newarch/experiments/ExperimentModule.kt,
 * experiments/impl/ExperimentOffersRepositoryDefinition.kt (ExperimentsImpl, here with its API,
 * repository and stored distributions; ExperimentsImpl needs a ContextProvider, which
 * koin/module/StubsModule.kt defines), CategoriesModuleKt.kt (ConsentGate), AnalyticsDiModule.kt
 * (PersonalisationOffer).
 */
object ExperimentsModule {
    fun createModule(): Module = module {
        single<ApiExperiments> { createApi<ApiExperiments>() }
        single<ExperimentOffersRepository>(definition = ExperimentOffersRepositoryDefinition)
        single<DistributionsStorage> { DistributionsStorageImpl(androidContext()) }
        single { ExperimentsImpl(get(), get(), get(), get()) } binds
            arrayOf(Experiments::class, ExperimentOffersProvider::class, OffersProvider::class)
        // Its holder builds it at Koin start; here on first lookup until its AppPreferencesProvider
        // and the experiments' ContextProvider are in App's graph.
        single { ConsentGate(get(), get()) }
        single { PersonalisationOffer(get()) }
    }
}
