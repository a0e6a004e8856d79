/*
 * Koin module exposing one shared ExperimentsController, built from the Android context and the
 * InputPhoneExperiment the graph provides.
 */
package org.nordatra.app.newarch.experiments

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object ExperimentModule {

    fun create(): Module {
        return module {
            single { ExperimentsController(androidContext(), get()) }
        }
    }
}
