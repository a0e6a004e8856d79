/*
 * Builds a Koin module of navigation factories, each resolved on every request as a new instance.
 * The navigators are also resolvable through ChildFlowNavigator, SupportRouter and
 * DashboardActions.
 */
package unnamed

import org.koin.dsl.bind
import org.koin.dsl.module

object CoreModuleHolder {

    fun createModule() = module {
        factory { PromoFlowStarter(get(), get(), get(), get(), get()) }.bind<ChildFlowNavigator>()

        factory<ParentNavigator2> {
            ParentNavigator2(get(), get(), get(), get())
        }

        factory { SupportNavigator(get(), get(), get()) }.bind<SupportRouter>()

        factory { SubscriptionDashboardRouter(get(), get(), get(), get(), get(), get(), get(), get()) }.bind<DashboardActions>()
    }
}
