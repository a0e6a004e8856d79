package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.support.operators.megafon.presentation.confirm.MegafonConfirmViewModel as MegafonConfirmViewModelNew
import org.nordatra.support.operators.megafon.presentation.enter.MegafonEnterPhoneContext
import org.nordatra.support.operators.megafon.presentation.failure.MegafonFailureContext
import org.nordatra.support.operators.tele2.screens.failure.Tele2FailureContext
import org.nordatra.support.operators.tele2.screens.failure.Tele2FailureViewModel
import org.nordatra.support.operators.tele2.screens.success.Tele2SuccessViewModel
import org.nordatra.urls.domain.UrlsProvider

/**
 * The operators' screen (OperatorsActivity): its coordinator and checker, the Megafon and Tele2
 * screens' view models and the operators' calls, on the API host that the settings name. SupportModule
 * includes it (the first commit has no holder for them).
 */
object OperatorsModule {
    fun createModule(): Module = module {
        single { OperatorsCoordinator(get()) } bind Router::class
        single { OperatorsChecker(get(), get()) }

        single<MegafonApi> {
            get<FmkApiAdapterFactory>().createAdapter(MegafonApi::class.java, { get<UrlsProvider>().getApiUrl() })
        }
        single<HeaderEnrichmentApi> {
            get<FmkApiAdapterFactory>().createAdapter(HeaderEnrichmentApi::class.java, { get<UrlsProvider>().getApiUrl() })
        }
        single { MegafonUpPriceExperiment(get()) }
        single { MegafonRepository(get(), get(), get(), get(), get(), get(), get()) }
        single { CheckPhoneAnalytics(get()) }
        viewModel { PhoneCheckViewModel(get(), get(), get(), get()) }
        viewModel { (context: MegafonEnterPhoneContext) -> MegafonEnterPhoneViewModel(context, get(), get(), get(), get(), get(), get()) }
        viewModel { MegafonConfirmViewModel(get(), get(), get(), get(), get(), get(), get()) }
        viewModel { MegafonConfirmViewModelNew(get(), get(), get(), get()) }
        viewModel { MegafonSuccessPresenter(get(), get(), get()) }
        viewModel { (context: MegafonFailureContext) -> RouterPresenter(context, get(), get()) }

        single<Tele2Api> {
            get<FmkApiAdapterFactory>().createAdapter(Tele2Api::class.java, { get<UrlsProvider>().getApiUrl() })
        }
        single { Tele2Repository(get(), get(), get()) }
        viewModel { Tele2CheckPhoneViewModel(get(), get(), get()) }
        viewModel { Tele2ConfirmViewModel(get(), get()) }
        viewModel { (context: Tele2FailureContext) -> Tele2FailureViewModel(context, get(), get()) }
        viewModel { Tele2SuccessViewModel(get(), get()) }
    }
}
