package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.urls.domain.UrlsProvider
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs

/**
 * Definitions for the family, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/KoinModuleProvider.kt (FamilyPreferences). The family-connect preferences
 * and the family screens' analytics have no holder in the first commit and are defined here, as are the
 * child's parents list (ParentListFragment) and what it loads through.
 */
object FamilyModule {
    fun createModule(): Module = module {
        single { FamilyConnectPrefs(get()) }
        single { AnalyticsFamilyFacade(get(), get(), get()) }
        single<ParentListApi> {
            get<RetrofitProvider>().createService(ParentListApi::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Kotlin)
        }
        single<ChildProfileSource> { ParentListRepository(get()) }
        single { ParentsListAnalytics(get()) }
        single<ParentListInteractor> { ParentListInteractorImpl(androidContext(), get(), get()) }
        viewModel { ParentListViewModel(get(), get(), get(), get()) }
    }
}
