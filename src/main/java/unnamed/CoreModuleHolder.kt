package unnamed

import org.koin.dsl.bind
import org.koin.dsl.module

object CoreModuleHolder {

    /**
     * Each factory builds a new instance per lookup; bind also exposes it under the named
     * interface.
     */
    fun createModule() = module {
        factory { PromoFlowStarter(get(), get(), get<PremiumStateHolder>(), get(), get<VersionHelper>()) }.bind<ChildFlowNavigator>()

        factory<ParentNavigator2> {
            ParentNavigator2Impl(get(), get(), get(), get())
        }

        factory { SupportNavigator(get(), get(), get()) }.bind<SupportRouter>()

        factory { SubscriptionDashboardRouter(get(), get(), get(), get<RateDialog>(), get(), get(), get(), get()) }.bind<DashboardActions>()
    }
}
