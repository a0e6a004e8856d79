/*
 * Koin definition that builds an ExperimentOffersRepositoryImpl from scope-resolved dependencies
 * and ignores its parameters.
 */
package org.nordatra.experiments.impl

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.experiments.impl.data.internet.ApiExperiments
import org.nordatra.experiments.impl.data.repositories.ExperimentOffersRepositoryImpl
import org.nordatra.experiments.impl.domain.ExperimentOffersRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolution fails if the scope has no Android context or no definition for ApiExperiments or
 * AnalyticsTracker.
 */
internal val ExperimentOffersRepositoryDefinition: (Scope, ParametersHolder) -> ExperimentOffersRepository =
    { scope: Scope, _: ParametersHolder ->

        ExperimentOffersRepositoryImpl(
            scope.androidContext(),
            scope.get<ApiExperiments>(),
            scope.get<AnalyticsTracker>()
        )
    }
