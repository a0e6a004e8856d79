package unnamed

import android.app.Activity
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.base.navigation.Screen
import org.nordatra.app.newarch.koin.CreateSafeAreaArgumentFactoryImpl
import org.nordatra.paywalls.PaywallStarter
import org.nordatra.routes.FaqRouter
import org.nordatra.routes.RoutesStarter
import org.nordatra.routes.SubscriptionRouter
import org.nordatra.routes.presentation.router.RoutesRouter
import org.nordatra.support.api.SupportStarter

/**
 * Definitions for the timeline, one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/routes/RoutesModule.kt (its routes router, as RoutesStarter; the routers it is
 * handed by its caller, which is not in the first commit, open the app's subscription offer and help centre).
 */
object TimelineModule {
    fun createModule(): Module = module {
        single<RoutesStarter> { get<RoutesRouter>() }
        single {
            val scope = this
            val subscriptionRouter = object : SubscriptionRouter {
                override fun navigateToSubscription(activity: Activity) =
                    scope.get<PaywallStarter>().showSubscriptionPaywall(activity, RoutesRouter.From.ROUTES_HISTORY.text)
            }
            val faqRouter = object : FaqRouter {
                override fun navigateToFaq(activity: Activity) =
                    scope.get<SupportStarter>().openFaq(activity, null, null as String?)
            }
            RoutesRouter(get(), CreateSafeAreaArgumentFactoryImpl(), get(), subscriptionRouter, faqRouter)
        }
        // The routes history's timeline, which RoutesRouter.start asks for.
        single(named("screen:89")) {
            Screen(89) { get<RoutesRouter>().getTimelineFragmentByArguments(it as RoutesStarter.TimelineArguments) }
        }
    }
}
