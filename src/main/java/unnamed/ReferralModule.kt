package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.app.utils.AppConfigProviderImpl
import org.nordatra.support.referral.AppConfigProvider
import org.nordatra.support.referral.ReferralModuleCreate1
import org.nordatra.support.referral.navigation.ReferralInternalRouter
import org.nordatra.support.successcase.internal.share.SuccessCaseShareViewModel

/**
 * The referral sheets' graph (App's list names it): support/referral/ReferralModuleCreate1.kt's
 * routers, view models, interactor and cache, and koin/module/StubsModule.kt's app config for them;
 * the success case's counters (SuccessCasePrefs) and the after-success offer, which opens the sheets.
 */
fun referralModule(): Module = module {
    ReferralModuleCreate1(this)
    single<AppConfigProvider> { AppConfigProviderImpl() }
    factory<ReferralStarter> { get<ReferralInternalRouter>() }
    single { SuccessCasePrefs(get(), get(), get(), get(), get(), get()) } binds arrayOf(SuccessCaseInteractor::class, ChildStatusHandler::class)
    single<ExternalDataProvider> { SuccessCaseUpgradeOffer(get()) }
    single<EmergencyProvider> { EmergencyContactsChecker(get(), get(), get()) }
    single { FamilyShareTracker(get(), get(), get()) }
    // The success case's share sheet (SuccessCaseShareFragment; the success case's routers open the referral instead).
    viewModel { (context: SuccessCaseShareContext) -> SuccessCaseShareViewModel(context, androidContext(), get(), get()) }
}
