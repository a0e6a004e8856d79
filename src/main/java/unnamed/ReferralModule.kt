package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.utils.AppConfigProviderImpl
import org.nordatra.support.referral.AppConfigProvider
import org.nordatra.support.referral.ReferralModuleCreate1

/**
 * The referral sheets' graph (App's list names it): support/referral/ReferralModuleCreate1.kt's
 * routers, view models, interactor and cache, and koin/module/StubsModule.kt's app config for them.
 */
fun referralModule(): Module = module {
    ReferralModuleCreate1(this)
    single<AppConfigProvider> { AppConfigProviderImpl() }
}
