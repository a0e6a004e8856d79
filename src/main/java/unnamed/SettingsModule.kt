package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.experiments.mtsJuniorExperiment.experiments.MtsAccountExperiment
import org.nordatra.app.newarch.screen.settings.SettingsParentModuleConfig
import org.nordatra.app.newarch.service.survey.SurveyApi
import org.nordatra.app.newarch.service.survey.SurveyRepository
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for settings, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/screen/settings/SettingsParentModuleConfig.kt (in, with its *PresenterDefinition.kt).
 */
object SettingsModule {
    fun createModule(): Module = module {
        // The settings screens' presenters: account, survey, account removal, notification management.
        SettingsParentModuleConfig(this)
        single {
            SurveyRepository(
                api = get<FmkApiAdapterFactory>().createAdapter(SurveyApi::class.java, { get<UrlsProvider>().getApiUrl() })
            )
        }
        // The account screen's MTS Junior entry (experiment group "new").
        single {
            MtsAccountExperiment(
                experimentOffersProvider = get(),
                childrenInteractor = get(),
                childrenUtils = get(),
                billingInteractor = get(),
                tracker = get(),
                mtsJuniorPrefs = get(),
            )
        }
    }
}
